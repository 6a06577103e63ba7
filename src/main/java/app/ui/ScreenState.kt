package app.ui

/**
 * State of the store home screen; HomeFragment holds one.
 */
class ScreenState
