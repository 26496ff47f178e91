// Stand-in for the maker's SQL library (pl.welletra.db): the column types its callers declare.
package pl.welletra.db.database.sql;

public enum SQLColumnType {
    VARCHAR, TEXT, LONGTEXT, BIGINT
}
