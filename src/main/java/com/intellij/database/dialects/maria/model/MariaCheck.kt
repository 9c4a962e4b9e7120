package com.intellij.database.dialects.maria.model

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck
import com.intellij.database.model.basic.BasicModElement

/**
 * A check; [colNames] holds the one column of a column-level check and is empty for a table-level check.
 */
class MariaCheck(
  private val table: MariaTable,
  name: String,
  override val predicate: String?,
  override val colNames: List<String> = emptyList(),
) : BasicModElement(), MysqlBaseCheck {
  /**
   * Names that match no column of the table are skipped, so cols can be shorter than colNames.
   */
  override val cols: List<MariaTableColumn> get() = colNames.mapNotNull { table.getColumns()[it] }

  init {
    this.name = name
    // Joining the table here puts the check after the elements created before it.
    table.children += this
  }

  override fun getTable(): MariaTable = table
}
