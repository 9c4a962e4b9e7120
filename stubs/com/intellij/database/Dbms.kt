// Stand-in for the host's database kinds.
package com.intellij.database

enum class Dbms {
  MYSQL, MARIA, UNKNOWN;

  val isMysql: Boolean get() = this == MYSQL || this == MARIA

  fun `in`(vararg kinds: Dbms): Boolean = this in kinds
}
