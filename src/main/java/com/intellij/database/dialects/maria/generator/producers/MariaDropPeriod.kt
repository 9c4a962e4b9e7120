/*
 * Emits ALTER TABLE ... DROP PERIOD IF EXISTS FOR followed by the period's scripted name. Dropping
 * is reported as supported for every version, unlike creation.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.maria.model.MariaPeriod
import com.intellij.database.script.generator.ScriptingCapabilities

internal class MariaDropPeriod(context: ScriptingContext, element: MariaPeriod) : DropProducerBase<MariaPeriod>(context, element) {
  override fun canDrop(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED
  override fun produceDrop(): Unit = newCoding {
    alterTable(element.table) + "drop period" + ifExists() + "for" + name(nameScr())
  }
}
