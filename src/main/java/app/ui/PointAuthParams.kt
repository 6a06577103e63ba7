/*
 * Supplies four form fields (type, account, id, score) for an OkHttpTask request. getNames and
 * getValues list them in the same order, so entry i of one pairs with entry i of the other.
 */
package app.ui

import app.net.OkHttpTask

class PointAuthParams(private val type: String,
                      private val account: String,
                      private val id: String,
                      private val score: String
) : OkHttpTask.FormParamProvider {
   override fun getValues(): Array<String> {
      return arrayOf(
            type,
            account,
            id,
            score
      )
   }

   override fun getNames(): Array<String> {
      return arrayOf(
            "type",
            "account",
            "id",
            "score"
      )
   }
}
