/*
 * Alter producer for MariaDB periods. A rename or a change of start or end column is applied by
 * dropping and recreating the period. Any other difference goes through the default alter path,
 * and comments cannot be altered.
 */
package com.intellij.database.dialects.maria.generator.producers

import com.intellij.database.dialects.base.generator.BaseAlterGenerator
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.SUPPORTED
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.isAlteredToRef
import com.intellij.database.dialects.maria.model.MariaPeriod
import com.intellij.database.model.ElementAlteration
import com.intellij.database.script.generator.ScriptingCapabilities

class MariaAlterPeriod(context: ScriptingContext, elements: ElementAlteration<out MariaPeriod>) :
  AlterProducerBase<MariaPeriod>(context, elements) {
  init {
    // The flag is set when isAlteredToRef returns false for the old and new column names and
    // resolved columns. The end column is checked the same way.
    flags.add(MariaPeriod.START_COLUMN_NAME, !isAlteredToRef(element.startColumnName, to.startColumnName, element.startColumn, to.startColumn))
    flags.add(MariaPeriod.END_COLUMN_NAME, !isAlteredToRef(element.endColumnName, to.endColumnName, element.endColumn, to.endColumn))
  }

  override fun canRename(): ScriptingCapabilities.VersionedCapability<Boolean> = SUPPORTED

  override fun canAlterComment(): ScriptingCapabilities.VersionedCapability<Boolean> = UNSUPPORTED

  override fun register(generator: BaseAlterGenerator, root: Operation): Operation? {
    // Only when there is no rename and neither column flag is set does the base alter run. A
    // rename goes to drop-and-create too, even though canRename reports SUPPORTED.
    if (!isAnyRename && !flags[MariaPeriod.START_COLUMN_NAME] && !flags[MariaPeriod.END_COLUMN_NAME]) {
      return super.register(generator, root)
    }
    return registerDropCreate(generator, root)
  }
}
