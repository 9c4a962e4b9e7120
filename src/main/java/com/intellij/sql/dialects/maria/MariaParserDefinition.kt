package com.intellij.sql.dialects.maria

import com.intellij.psi.IElementType

class MariaParserDefinition {
  /**
   * The stub registration test looks up the serializer under this type.
   */
  companion object {
    /**
     * The element type of MariaDB SQL files.
     */
    @JvmField
    val MARIADB_SQL_FILE: IElementType = IElementType("MARIADB_SQL_FILE")
  }
}
