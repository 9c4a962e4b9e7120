/*
 * Models a named period over two columns of a MariaDB table, keeping only the column names and
 * resolving them against the table on each read.
 */
package com.intellij.database.dialects.maria.model

import com.intellij.database.model.basic.BasicModElement

class MariaPeriod(
  val table: MariaTable,
  name: String?,
  var startColumnName: String? = null,
  var endColumnName: String? = null,
) : BasicModElement() {
  /**
   * Null when no column of the table matches, e.g. d1 on orders.
   */
  val startColumn: MariaTableColumn? get() = column(startColumnName)
  val endColumn: MariaTableColumn? get() = column(endColumnName)

  init {
    this.name = name
    table.children += this
  }

  /**
   * Column names are case-insensitive, so the column is looked up in the table ignoring case.
   */
  private fun column(name: String?): MariaTableColumn? = table.getColumns().values.find { it.name.equals(name, ignoreCase = true) }

  companion object {
    const val START_COLUMN_NAME: String = "startColumnName"
    const val END_COLUMN_NAME: String = "endColumnName"
  }
}
