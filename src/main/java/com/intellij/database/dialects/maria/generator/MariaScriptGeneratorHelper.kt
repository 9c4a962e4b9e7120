/*
 * Picks the script producer for each MariaDB model element when creating, dropping or altering it.
 * Any type it does not match falls back to the MySQL-family helper. Periods and checks get MariaDB
 * producers for all three operations. Columns get them for create and alter, and tables only for
 * create. Each producer is built with the same scripting context that is passed in, so the MariaDB
 * and inherited producers share generation state.
 */
package com.intellij.database.dialects.maria.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.base.generator.producers.cast
import com.intellij.database.dialects.maria.generator.producers.MariaAlterCheck
import com.intellij.database.dialects.maria.generator.producers.MariaAlterPeriod
import com.intellij.database.dialects.maria.generator.producers.MariaAlterTableColumn
import com.intellij.database.dialects.maria.generator.producers.MariaCreateCheck
import com.intellij.database.dialects.maria.generator.producers.MariaCreatePeriod
import com.intellij.database.dialects.maria.generator.producers.MariaCreateTable
import com.intellij.database.dialects.maria.generator.producers.MariaCreateTableColumn
import com.intellij.database.dialects.maria.generator.producers.MariaDropCheck
import com.intellij.database.dialects.maria.generator.producers.MariaDropPeriod
import com.intellij.database.dialects.maria.model.MariaCheck
import com.intellij.database.dialects.maria.model.MariaPeriod
import com.intellij.database.dialects.maria.model.MariaTable
import com.intellij.database.dialects.maria.model.MariaTableColumn
import com.intellij.database.dialects.mysqlbase.generator.MysqlBaseScriptGeneratorHelper
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptLocus

open class MariaScriptGeneratorHelper : MysqlBaseScriptGeneratorHelper(Dbms.MARIA) {
  /**
   * Periods are accepted at the in-table locus. Whether to generate any other element or locus is
   * left to the base helper.
   */
  override fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, element: BasicElement?): Boolean {
    return (element is MariaPeriod && locus == ScriptLocus.IN_TABLE) || super.canGenerateHere(context, locus, element)
  }

  /**
   * Unmatched types, including elements from other dialects, get the MySQL-family create
   * producers.
   */
  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<out BasicElement> {
    return when (element) {
      is MariaTableColumn -> MariaCreateTableColumn(context, element)
      is MariaTable -> MariaCreateTable(context, element)
      is MariaPeriod -> MariaCreatePeriod(context, element)
      // constraints
      is MariaCheck -> MariaCreateCheck(context, element)
      else -> super.createProducerImpl(context, element)
    }
  }

  /**
   * There are no MariaDB drop producers for columns or tables, so those use the base drop path.
   */
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<out BasicElement> {
    return when (element) {
      is MariaPeriod -> MariaDropPeriod(context, element)
      is MariaCheck -> MariaDropCheck(context, element)
      else -> super.createDropProducerImpl(context, element)
    }
  }

  /**
   * The branch is chosen only from the source element's type. cast then narrows the alteration to
   * that element type so it fits the producer's constructor. Types with no MariaDB alter producer
   * here, tables included, go to the base helper.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    return when (val element = elements.sourceElement) {
      is MariaTableColumn -> MariaAlterTableColumn(context, elements.cast(element))
      is MariaPeriod -> MariaAlterPeriod(context, elements.cast(element))
      // constraints
      is MariaCheck -> MariaAlterCheck(context, elements.cast(element))
      else -> super.createAlterProducerImpl(context, elements)
    }
  }
}
