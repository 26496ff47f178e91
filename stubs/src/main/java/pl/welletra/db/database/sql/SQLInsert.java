// Stand-in for the maker's SQL library (pl.welletra.db): a row written by its primary key, new or
// replacing the old one; the values go in as parameters.
package pl.welletra.db.database.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SQLInsert {
    private final SQLTable table;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public SQLInsert(SQLTable table) {
        this.table = table;
    }

    public SQLInsert set(String column, Object value) {
        values.put(column, value);
        return this;
    }

    public void executeUpdate() {
        String sql = "MERGE INTO " + table.getName() + " (" + String.join(", ", values.keySet()) + ") KEY ("
                + table.getPrimaryKey() + ") VALUES (" + "?, ".repeat(values.size() - 1) + "?)";
        try (PreparedStatement statement = SQLDatabase.connection().prepareStatement(sql)) {
            int index = 1;
            for (Object value : values.values()) {
                statement.setObject(index++, value);
            }
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
