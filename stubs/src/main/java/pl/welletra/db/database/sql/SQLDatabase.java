// Stand-in for the maker's SQL library (pl.welletra.db): the connection of its plug-in, here an embedded H2
// database in the stand-in plug-in's data folder.
package pl.welletra.db.database.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public final class SQLDatabase {
    private static Connection connection;

    private SQLDatabase() {
    }

    public static void open(File folder) throws SQLException {
        connection = DriverManager.getConnection("jdbc:h2:" + new File(folder, "database").getAbsolutePath() + ";MODE=MySQL");
    }

    public static void close() throws SQLException {
        connection.close();
    }

    static Connection connection() {
        return connection;
    }
}
