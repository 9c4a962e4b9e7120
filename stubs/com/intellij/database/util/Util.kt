// Stand-in for the host's database utilities: driver kinds and server versions.
package com.intellij.database.util

import com.intellij.database.Dbms

object DbImplUtilCore {
  fun getDbms(driverClass: String?): Dbms = when {
    driverClass.orEmpty().startsWith("org.mariadb.") -> Dbms.MARIA
    driverClass.orEmpty().startsWith("com.mysql.") -> Dbms.MYSQL
    else -> Dbms.UNKNOWN
  }
}

class Version private constructor(private val parts: List<Int>) : Comparable<Version> {
  override fun compareTo(other: Version): Int =
    (0 until maxOf(parts.size, other.parts.size))
      .map { parts.getOrElse(it) { 0 }.compareTo(other.parts.getOrElse(it) { 0 }) }
      .firstOrNull { it != 0 } ?: 0

  override fun toString(): String = parts.joinToString(".")

  companion object {
    fun of(vararg parts: Int): Version = Version(parts.toList())
  }
}
