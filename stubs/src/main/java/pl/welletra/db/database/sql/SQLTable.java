// Stand-in for the maker's SQL library (pl.welletra.db): a table declared column by column, created when
// absent and read whole.
package pl.welletra.db.database.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SQLTable {
    private final String name;
    private final List<String> columns = new ArrayList<>();
    private final List<String> definitions = new ArrayList<>();
    private int primaryKey;

    public SQLTable(String name) {
        this.name = name;
    }

    public SQLTable addColumn(String column, SQLColumnType type, int length, boolean notNull) {
        columns.add(column);
        definitions.add(column + " " + type + "(" + length + ")" + (notNull ? " NOT NULL" : ""));
        return this;
    }

    public SQLTable addColumn(String column, SQLColumnType type, boolean notNull) {
        columns.add(column);
        definitions.add(column + " " + type + (notNull ? " NOT NULL" : ""));
        return this;
    }

    public SQLTable setPrimaryKey(int column) {
        primaryKey = column;
        return this;
    }

    public SQLTable createIfNotExists() {
        String keys = primaryKey > 0 ? ", PRIMARY KEY (" + columns.get(primaryKey - 1) + ")" : "";
        try (Statement statement = SQLDatabase.connection().createStatement()) {
            statement.execute("CREATE TABLE IF NOT EXISTS " + name + " (" + String.join(", ", definitions) + keys + ")");
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public void selectAll(ResultSetConsumer consumer) {
        try (Statement statement = SQLDatabase.connection().createStatement();
             ResultSet resultSet = statement.executeQuery("SELECT * FROM " + name)) {
            consumer.accept(resultSet);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    String getName() {
        return name;
    }

    String getPrimaryKey() {
        return columns.get(primaryKey - 1);
    }

    public interface ResultSetConsumer {
        void accept(ResultSet resultSet) throws SQLException;
    }
}
