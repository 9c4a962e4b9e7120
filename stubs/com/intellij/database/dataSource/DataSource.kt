// Stand-in for the host's data source connection types.
package com.intellij.database.dataSource

import com.intellij.database.Dbms
import java.util.Properties

class DatabaseConnectionPoint(val dbms: Dbms, val databaseDriver: String?)

interface DatabaseConnectionInterceptor {
  class ProtoConnection(val point: DatabaseConnectionPoint, val connectionProperties: Properties)
}
