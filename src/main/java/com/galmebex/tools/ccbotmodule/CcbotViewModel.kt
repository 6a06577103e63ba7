/*
 * Declares CcbotViewModel, a class with no members or behaviour.
 */
package com.galmebex.tools.ccbotmodule

class CcbotViewModel
