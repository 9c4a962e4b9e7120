/*
 * Script generator for the MARIA dialect that reuses the MySQL-family generator but uses the
 * MariaDB helper to pick producers.
 */
package com.intellij.database.dialects.maria.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.mysqlbase.generator.MysqlBaseScriptGenerator

class MariaScriptGenerator : MysqlBaseScriptGenerator(Dbms.MARIA) {
  override val generatorHelper: ScriptGeneratorHelper = MariaScriptGeneratorHelper()
}
