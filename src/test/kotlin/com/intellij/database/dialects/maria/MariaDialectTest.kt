/*
 * Checks the MariaDB dialect through the same helpers the example uses. It covers scripts for
 * creating, dropping and altering tables, periods, checks and columns, periods read from SQL, the
 * Cloud SQL socket factory interceptor and stub serializer registration. Script tests join the
 * generator's statements with newlines and compare the whole text, so an empty expected string
 * means no statement at all. Each orders() call builds a fresh model, so the source and target of
 * an alteration are separate objects.
 */
package com.intellij.database.dialects.maria

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dialects.maria.model.MariaCheck
import com.intellij.database.dialects.maria.model.MariaPeriod
import com.intellij.database.dialects.maria.model.MariaTable
import com.intellij.database.dialects.maria.model.MariaTableColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ElementDelta.Companion.create
import com.intellij.database.model.properties.ColumnKind.GENERATED_VIRTUAL
import com.intellij.database.util.Version
import com.intellij.psi.stubs.StubRegistry
import com.intellij.sql.dialects.maria.MariaParserDefinition.Companion.MARIADB_SQL_FILE
import com.intellij.sql.dialects.maria.psi.stubs.MariaStubRegistryExtension
import com.intellij.sql.psi.stubs.serializers.SqlFileStubSerializer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.util.Properties

class MariaDialectTest {
  /**
   * A period over d1 and d2, which orders does not declare; the expected scripts still name them
   * as written.
   */
  private val app = MariaPeriod(orders(), "app", "d1", "d2")
  /**
   * The statement expected whenever app is dropped, either alone or as the first half of a drop
   * and add.
   */
  private val dropApp = "alter table orders drop period if exists for app"

  /**
   * Uses version 10.6 unless a test needs an older server.
   */
  private fun assertScript(expected: String, vararg changes: ElementDelta<*>, version: Version = Version.of(10, 6)) =
    assertEquals(expected, script(*changes, version = version).joinToString("\n"))

  /**
   * The expected order follows the table's children: columns, then both checks, then the period,
   * with with system versioning last. The generated stored columns appear as generated always as
   * ROW START, without parentheses or stored.
   */
  @Test
  fun createTable() = assertScript("create table orders (id int, qty int, row_start timestamp(6) generated always as ROW START, " +
    "row_end timestamp(6) generated always as ROW END, constraint qty_check check (qty > 0), constraint id_check check (id < 1000), " +
    "period for SYSTEM_TIME(row_start, row_end)) with system versioning", create(null, orders()))

  /**
   * A virtual column keeps the generic (expr) virtual form even with ROW START. with system
   * versioning is expected only while the period is named system_time, here in lowercase.
   */
  @Test
  fun systemVersioningOnlyForSystemTimeAndRowStartOnlyForStoredColumns() {
    val table = MariaTable("t")
    MariaTableColumn(table, "rs", "date", "ROW START", GENERATED_VIRTUAL)
    val period = MariaPeriod(table, "system_time", "rs", "rs")
    val create = "create table t (rs date generated always as (ROW START) virtual, period for "
    assertScript(create + "system_time(rs, rs)) with system versioning", create(null, table))
    // Renaming the same period object changes the model in place, so the second script is built
    // from the same table.
    period.name = "app"
    assertScript(create + "app(rs, rs))", create(null, table))
  }

  /**
   * 10.3.4 is the first version tested as supporting add period; on 10.3.3 the expected output is
   * a comment line instead of a statement.
   */
  @Test
  fun addPeriodSince10_3_4() {
    assertScript("alter table orders add period if not exists for app(d1, d2)", create(null, app), version = Version.of(10, 3, 4))
    assertScript("-- create app: not supported by server version 10.3.3", create(null, app), version = Version.of(10, 3, 3))
  }

  @Test
  fun dropPeriod() = assertScript(dropApp, create(app, null))

  /**
   * A rename is expected as the old period dropped and the new one added, in that order.
   */
  @Test
  fun alterPeriod() = assertScript("$dropApp\nalter table orders add period if not exists for app2(d1, d2)",
                                   create(app, MariaPeriod(orders(), "app2", "d1", "d2")))

  /**
   * Only a change of the named column counts. The same name gives no statement, and so do names
   * differing only in case that resolve to one column (ROW_START and row_start on orders). d1 to
   * id gives a drop and an add.
   */
  @Test
  fun alterPeriodOnlyForAnotherColumn() {
    fun period(start: String) = MariaPeriod(orders(), "app", start, "d2")
    assertScript("", create(period("d1"), period("d1")))
    assertScript("", create(period("ROW_START"), period("row_start")))
    assertScript("$dropApp\nalter table orders add period if not exists for app(id, d2)", create(period("d1"), period("id")))
  }

  @Test
  fun createAndDropCheck() {
    // A table-level check with no column names, so it is created and dropped with its own alter
    // table.
    val check = MariaCheck(orders(), "id_min", "id > 0")
    assertScript("alter table orders add constraint id_min check (id > 0)", create(null, check))
    assertScript("alter table orders drop constraint if exists id_min", create(check, null))
  }

  /**
   * qty_check is tied to qty, so changing its predicate rewrites the column with the check inline.
   * id_check is table-level and is dropped, then added again.
   */
  @Test
  fun alterCheck() {
    val source = orders()
    assertScript("alter table orders modify column qty int check (qty > 1)", create(source.checks[0], orders(qtyCheck = "qty > 1").checks[0]))
    assertScript("alter table orders drop constraint if exists id_check\nalter table orders add constraint id_check check (id < 500)",
                 create(source.checks[1], orders(idCheck = "id < 500").checks[1]))
  }

  /**
   * The target changes both qty's type and its check, and the modify statement carries both.
   */
  @Test
  fun alterColumn() {
    val source = orders()
    val target = orders("bigint", "qty > 1")
    val column = create(source.getColumns()["qty"], target.getColumns()["qty"])
    val modify = "alter table orders modify column qty bigint check (qty > 1)"
    assertScript(modify, column)
    // The same single statement is expected when the check change is passed before the column
    // change, so the check delta adds no statement of its own.
    assertScript(modify, create(source.checks[0], target.checks[0]), column)
  }

  /**
   * Reduces a built period to its name and both column names for comparison.
   */
  private fun buildColumns(source: DasObject) = buildPeriod(source).run { listOf(name, startColumnName, endColumnName) }

  @Test
  fun periodFromSql() =
    assertEquals(listOf("app", "d1", "d2"), buildColumns(periodDefinition("period", "for", "app", "(", "d1", ",", "`d2`", ")")))

  @Test
  fun periodFromOtherSources() {
    // With only one column reference, the end column stays null.
    assertEquals(listOf("app", "d1", null), buildColumns(periodDefinition("period", "for", "app", "(", "d1", ")")))
    // A plain object with only a name yields that name and no columns.
    assertEquals(listOf("p", null, null), buildColumns(object : DasObject { override val name = "p" }))
  }

  /**
   * Returns whether the point is supported, the result of adding the factory, and the
   * socketFactory property afterwards. runBlocking is needed because the add is a suspend call.
   * The driver defaults to the MariaDB one and the properties to none.
   */
  private fun cloudSql(dbms: Dbms, driver: String = "org.mariadb.jdbc.Driver", vararg properties: Pair<String, String>): List<Any?> {
    val proto = ProtoConnection(DatabaseConnectionPoint(dbms, driver), Properties().apply { putAll(properties) })
    val interceptor = MariaCloudSQLProxyInterceptor()
    return listOf(interceptor.isSupported(proto.point), runBlocking { interceptor.checkAndAddSocketFactory(proto) },
                  proto.connectionProperties["socketFactory"])
  }

  /**
   * A MySQL point with the MariaDB driver counts as supported, and the factory class is added when
   * an instance is set and no factory is.
   */
  @Test
  fun cloudSqlSocketFactory() = assertEquals(listOf(true, true, "com.google.cloud.sql.mariadb.SocketFactory"),
                                             cloudSql(Dbms.MYSQL, properties = arrayOf("cloudSqlInstance" to "i")))

  @Test
  fun cloudSqlOnlyForMariaDriverWithInstanceAndNoFactory() {
    // A MySQL driver is not supported even though the database kind is MySQL.
    assertEquals(false, cloudSql(Dbms.MYSQL, "com.mysql.cj.jdbc.Driver")[0])
    assertEquals(false, cloudSql(Dbms.UNKNOWN)[0])
    // Supported, but without an instance property nothing is added and the result is null.
    assertEquals(listOf(true, null, null), cloudSql(Dbms.MARIA))
    // An existing factory is kept and the result is false.
    assertEquals(listOf(true, false, "mine"), cloudSql(Dbms.MARIA, properties = arrayOf("cloudSqlInstance" to "i", "socketFactory" to "mine")))
  }

  @Test
  fun stubRegistration() {
    val registry = StubRegistry()
    MariaStubRegistryExtension().register(registry)
    // Registration maps the MariaDB file element type to a serializer equal to a new file
    // serializer for that type.
    assertEquals(SqlFileStubSerializer(MARIADB_SQL_FILE), registry.getStubSerializer(MARIADB_SQL_FILE))
  }
}
