/*
 * After the base table footer, adds a "with system versioning" clause when the table has a period
 * named SYSTEM_TIME.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.maria.model.MariaTable
import com.intellij.database.dialects.mysqlbase.generator.producers.MysqlBaseCreateTable

internal class MariaCreateTable(context: ScriptingContext, element: MariaTable) : MysqlBaseCreateTable<MariaTable>(context, element) {

  override fun produceFooter() {
    super.produceFooter()
    sqlClause {
      // The period name is compared ignoring case, so "system_time" also triggers the clause.
      if (element.periods.find { "SYSTEM_TIME".equals(it.name, ignoreCase = true) } != null) {
        +"with system versioning"
      }
    }
  }
}
