// Stand-in for the host's MySQL-family script generator and its helper.
package com.intellij.database.dialects.mysqlbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducer
import com.intellij.database.dialects.base.generator.producers.DropProducer
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.ScriptLocus
import com.intellij.database.util.Version

abstract class MysqlBaseScriptGenerator(val dbms: Dbms) {
  abstract val generatorHelper: ScriptGeneratorHelper

  fun script(changes: List<ElementDelta<*>>, version: Version): List<String> {
    val context = ScriptingContext(generatorHelper, version,
                                   changes.mapNotNull { d -> d.sourceElement?.let { it to d } }.toMap(),
                                   changes.mapNotNull { d -> d.targetElement?.let { it to d } }.toMap())
    val root = Operation()
    val generator = BaseAlterGenerator(context)
    changes.forEach { generator.prepareElement(it, root) }
    return root.script()
  }
}

open class MysqlBaseScriptGeneratorHelper(val dbms: Dbms) : ScriptGeneratorHelper() {
  /** Inside a table only columns and checks. */
  override fun canGenerateHere(context: ScriptingContext, locus: ScriptLocus, element: BasicElement?): Boolean =
    locus == ScriptLocus.IN_TABLE && (element is MysqlBaseTableColumn || element is MysqlBaseCheck)

  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducer<out BasicElement> =
    error("No create producer for $element")

  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducer<out BasicElement> =
    error("No drop producer for $element")

  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> =
    AlterProducerBase(context, elements)
}
