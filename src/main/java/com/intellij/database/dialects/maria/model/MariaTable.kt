/*
 * Models a MariaDB table as one list of children in creation order, with columns, checks and
 * periods filtered from it on every read.
 */
package com.intellij.database.dialects.maria.model

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModElement

class MariaTable(name: String) : BasicModElement(), MysqlBaseTable {
  /**
   * Columns, checks and periods in definition order; each adds itself when created.
   */
  override val children = mutableListOf<BasicElement>()
  val checks: List<MariaCheck> get() = children.filterIsInstance<MariaCheck>()
  val periods: List<MariaPeriod> get() = children.filterIsInstance<MariaPeriod>()

  init {
    this.name = name
  }

  /**
   * Lookup is case-sensitive, and when two columns share a name the later one is kept.
   */
  override fun getColumns(): Map<String, MariaTableColumn> = children.filterIsInstance<MariaTableColumn>().associateBy { it.name }
}
