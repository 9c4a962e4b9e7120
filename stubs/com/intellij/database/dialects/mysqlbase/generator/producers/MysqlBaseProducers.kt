// Stand-in for the host's MySQL-family producers of tables, columns and checks.
package com.intellij.database.dialects.mysqlbase.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTableColumn
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.properties.ColumnKind
import com.intellij.database.script.generator.ScriptLocus

open class MysqlBaseCreateTable<T : MysqlBaseTable>(context: ScriptingContext, element: T) : CreateProducerBase<T>(context, element) {
  override fun produceCreate() = newCoding {
    +"create table"
    this + nameScr() + "("
    locus(ScriptLocus.IN_TABLE) {
      element.children.filter { context.helper.canGenerateHere(context, ScriptLocus.IN_TABLE, it) }.forEachIndexed { i, child ->
        if (i > 0) this - ","
        context.helper.createProducer(context, child).produceCreate()
      }
    }
    this - ")"
    produceFooter()
  }

  open fun produceFooter() {}
}

open class MysqlBaseCreateTableColumn<T : MysqlBaseTableColumn>(context: ScriptingContext, element: T) :
  CreateProducerBase<T>(context, element) {
  override fun produceCreate() = newCoding {
    this + nameScr() + (makeComputedColumnSpecification() ?: (script(element.dasType) + (element.default?.let { " default $it" } ?: "")))
  }

  open fun makeComputedColumnSpecification(): String? =
    if (element.columnKind == ColumnKind.NORMAL) null
    else script(element.dasType) + " generated always as (" + element.default + ") " +
         if (element.columnKind == ColumnKind.GENERATED_STORED) "stored" else "virtual"
}

open class MysqlBaseAlterTableColumn<T : MysqlBaseTableColumn>(context: ScriptingContext, elements: ElementAlteration<out T>) :
  AlterProducerBase<T>(context, elements) {
  init {
    computeFlags()
  }

  protected open fun computeFlags() {
    flags.add("type", element.dasType != to.dasType)
    flags.add("default", element.default != to.default)
  }

  protected open fun checkAlterType(): Boolean = flags["type"] || flags["default"]

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    if (!checkAlterType()) return super.register(generator, root)
    return context.newOperation(root) {
      newCoding {
        alterTable(element.table) + "modify column" + nameScr() + script(to.dasType)
        extraColumnSpec()
      }
    }
  }

  protected open fun extraColumnSpec() = sqlClause {
    if (to.default != null) this + "default" + to.default
  }
}

open class MysqlBaseAlterCheck(context: ScriptingContext, elements: ElementAlteration<out MysqlBaseCheck>) :
  AlterProducerBase<MysqlBaseCheck>(context, elements) {
  init {
    flags.add("predicate", element.predicate != to.predicate)
  }

  protected open fun requireRecreate(): Boolean = !isEmpty

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? =
    if (requireRecreate()) registerDropCreate(generator, root) else null
}
