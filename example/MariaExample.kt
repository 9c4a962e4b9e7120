// Plays the host: builds a small model, hands the dialect's classes what the host would, and prints what each job gives.
package com.intellij.database.dialects.maria

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dialects.maria.generator.MariaScriptGenerator
import com.intellij.database.dialects.maria.model.MariaCheck
import com.intellij.database.dialects.maria.model.MariaPeriod
import com.intellij.database.dialects.maria.model.MariaTable
import com.intellij.database.dialects.maria.model.MariaTableColumn
import com.intellij.database.model.DasObject
import com.intellij.database.model.ElementDelta
import com.intellij.database.model.ElementDelta.Companion.create
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.properties.ColumnKind.GENERATED_STORED
import com.intellij.database.util.Version
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubRegistry
import com.intellij.sql.dialects.maria.MariaParserDefinition
import com.intellij.sql.dialects.maria.psi.stubs.MariaStubRegistryExtension
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE
import com.intellij.sql.psi.SqlDefinition
import java.util.Properties

/**
 * Builds a fresh orders table. Each constructor adds itself to the table's children, so this order
 * (columns, then qty_check and id_check, then the SYSTEM_TIME period) is the order the create
 * script follows. qty_check names qty and so is a column check, while id_check names no column and
 * is table-level. The parameters change only qty's type or one predicate, so two calls give the
 * source and target of an alteration as separate objects.
 */
fun orders(qtyType: String = "int", qtyCheck: String = "qty > 0", idCheck: String = "id < 1000"): MariaTable {
  val table = MariaTable("orders")
  MariaTableColumn(table, "id", "int")
  MariaTableColumn(table, "qty", qtyType)
  MariaTableColumn(table, "row_start", "timestamp(6)", "ROW START", GENERATED_STORED)
  MariaTableColumn(table, "row_end", "timestamp(6)", "ROW END", GENERATED_STORED)
  MariaCheck(table, "qty_check", qtyCheck, listOf("qty"))
  MariaCheck(table, "id_check", idCheck)
  MariaPeriod(table, "SYSTEM_TIME", "row_start", "row_end")
  return table
}

/**
 * Runs the generator over all changes at once, against server version 10.6 unless another is
 * given.
 */
fun script(vararg changes: ElementDelta<*>, version: Version = Version.of(10, 6)) = MariaScriptGenerator().script(changes.toList(), version)

/** Words that name d1 or d2 are column short references. */
fun periodDefinition(vararg words: String) =
  SqlDefinition("app", words.map { PsiElement(if (it.trim('`').startsWith("d")) SQL_COLUMN_SHORT_REFERENCE else null, it) })

/**
 * The period starts unnamed and without columns on a fresh orders table; the builder then fills
 * its name and columns from source.
 */
fun buildPeriod(source: DasObject) =
  MariaPeriod(MariaTable("orders"), null).also { MariaObjectBuilder().build(it, source, SqlObjectBuilder.Context()) }

/**
 * Suspending because checkAndAddSocketFactory is a suspend function.
 */
suspend fun main() {
  fun show(job: String, statements: List<String>) = println("$job: $statements")
  val source = orders()
  // d1 and d2 are not columns of orders; the period scripts use the names as written.
  val app = MariaPeriod(orders(), "app", "d1", "d2")
  val idMin = MariaCheck(orders(), "id_min", "id > 0")
  show("create table", script(create(null, source)))
  show("add period", script(create(null, app)))
  // On 10.3.3 the result is a comment line, not an alter statement.
  show("add period on 10.3.3", script(create(null, app), version = Version.of(10, 3, 3)))
  show("drop period", script(create(app, null)))
  show("rename period", script(create(app, MariaPeriod(orders(), "app2", "d1", "d2"))))
  show("add, then drop a check", script(create(null, idMin)) + script(create(idMin, null)))
  // checks[0] is qty_check and checks[1] is id_check, by their definition order in orders().
  show("alter column check", script(create(source.checks[0], orders(qtyCheck = "qty > 1").checks[0])))
  show("alter table check", script(create(source.checks[1], orders(idCheck = "id < 500").checks[1])))
  show("alter column type", script(create(source.getColumns()["qty"], orders("bigint").getColumns()["qty"])))

  // Words that start with d once backquotes are trimmed become column references, so d1 and `d2`
  // are the period's columns, giving name app, start d1 and end d2.
  val period = buildPeriod(periodDefinition("period", "for", "app", "(", "d1", ",", "`d2`", ")"))
  println("period from SQL: ${period.name}(${period.startColumnName}, ${period.endColumnName})")

  val proto = ProtoConnection(DatabaseConnectionPoint(Dbms.MYSQL, "org.mariadb.jdbc.Driver"),
                              Properties().apply { setProperty("cloudSqlInstance", "project:region:instance") })
  val cloud = MariaCloudSQLProxyInterceptor()
  // The template is evaluated left to right, so the properties are printed after the call has
  // added the socket factory.
  println("Cloud SQL: supported ${cloud.isSupported(proto.point)}, added ${cloud.checkAndAddSocketFactory(proto)}, " +
          "${proto.connectionProperties}")

  val registry = StubRegistry()
  MariaStubRegistryExtension().register(registry)
  println("stub serializer: ${registry.getStubSerializer(MariaParserDefinition.MARIADB_SQL_FILE)}")
}
