/*
 * When run, sets BookInformationFragment.isIntroExpandable to true.
 */
package app.ui

class BookInfoFlagSetter : Runnable {

      override fun run() {
         BookInformationFragment.isIntroExpandable = true
      }
}
