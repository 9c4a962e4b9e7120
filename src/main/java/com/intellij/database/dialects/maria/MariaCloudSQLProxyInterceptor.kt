/*
 * Lets connections that use a MariaDB driver go through the Cloud SQL socket factory, using the
 * base interceptor's shared parameter check with MariaDB property names.
 */
package com.intellij.database.dialects.maria

import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.dialects.base.BaseCloudSQLProxyInterceptor
import com.intellij.database.util.DbImplUtilCore

internal class MariaCloudSQLProxyInterceptor : BaseCloudSQLProxyInterceptor() {
  override suspend fun checkAndAddSocketFactory(proto: DatabaseConnectionInterceptor.ProtoConnection): Boolean? {
    return checkParamsAndAddSocketFactory(proto, "cloudSqlInstance", "socketFactory", "com.google.cloud.sql.mariadb.SocketFactory")
  }

  /**
   * Both conditions must hold: a MySQL-family data source and a driver detected as MARIA, so MySQL
   * drivers on the same source are not supported here.
   */
  override fun isSupported(point: DatabaseConnectionPoint): Boolean =
    point.dbms.isMysql && DbImplUtilCore.getDbms(point.databaseDriver).`in`(Dbms.MARIA)
}
