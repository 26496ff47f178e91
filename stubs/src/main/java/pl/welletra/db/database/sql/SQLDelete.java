// Stand-in for the maker's SQL library (pl.welletra.db): deletes the rows matching every column given,
// the values going in as parameters.
package pl.welletra.db.database.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SQLDelete {
    private final SQLTable table;
    private final Map<String, Object> where = new LinkedHashMap<>();

    public SQLDelete(SQLTable table) {
        this.table = table;
    }

    public SQLDelete add(String column, Object value) {
        where.put(column, value);
        return this;
    }

    public void executeUpdate() {
        String sql = "DELETE FROM " + table.getName() + " WHERE " + String.join(" = ? AND ", where.keySet()) + " = ?";
        try (PreparedStatement statement = SQLDatabase.connection().prepareStatement(sql)) {
            int index = 1;
            for (Object value : where.values()) {
                statement.setObject(index++, value);
            }
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
