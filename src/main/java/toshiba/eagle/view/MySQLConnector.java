/*
 * Opens one JDBC connection to a MySQL database when constructed and runs SELECT queries on tables
 * in the vsdc schema, turning rows into Task_Performance objects. Callers pass a SQL tail that is
 * concatenated after the table name. The query methods catch every Throwable, log it and return an
 * empty list or null instead of throwing. The static imAliveCard flag turns true once any instance
 * connects, and this class never sets it back to false.
 */
package toshiba.eagle.view;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedList;

public class MySQLConnector {

    String dbName;
    String connectionURL;
    public Connection connMysql = null;
    public Statement stateMysql, stateMysql2;
    public static boolean imAliveCard = false;

    public MySQLConnector(String server, String dataBase) {
        dbName = dataBase;
        connectionURL = "jdbc:mysql://" + server + ":3306/" + dataBase;
        System.out.println(connectionURL);
        // Connects at once. If connecting fails, connMysql and both statements stay null, and
        // later queries fail inside their own catch blocks, returning an empty list or null.
        read();
    }

    private void read() {
        try {
            connMysql = DriverManager.getConnection(connectionURL, "root", "DB_PASSWORD_PLACEHOLDER");
            String version = connMysql.getMetaData().getDatabaseProductVersion();
            System.out.println(version);

            // The query methods below use only stateMysql, and each closes its ResultSet through
            // try-with-resources before returning.
            stateMysql = connMysql.createStatement();
            stateMysql2 = connMysql.createStatement();
            System.out.println("connection etablie" + connectionURL);
            imAliveCard = true;

        } catch (Throwable e) {
            System.err.println(e + " connection no etablie TO " + connectionURL);
        }
    }

    LinkedList<Task_Performance> getTasks(String sql2) {
        LinkedList<Task_Performance> performance = new LinkedList<Task_Performance>();
        try {

            // sql2 is inserted verbatim between the table name and ORDER BY, so it must be empty
            // or a clause such as a WHERE condition; "where SDC_ID='X'" gives "select * from
            // vsdc.tasks_performance where SDC_ID='X' order by SDC_ID".
            String sql = "select * from vsdc.tasks_performance " + sql2 + " order by SDC_ID";

            System.out.println("symphonie.MySQLConnector.getTasks " + sql);
            try (ResultSet outResult = stateMysql.executeQuery(sql)) {

                while (outResult.next()) {
                    Task_Performance c = new Task_Performance(
                            outResult.getString("SDC_ID"),
                            outResult.getString("CODE_TASK"),
                            outResult.getString("TIME_PERFORMED"),
                            outResult.getString("REPETION"),
                            outResult.getString("STATUS_PERFORMED"),
                            outResult.getString("INFO_1"),
                            outResult.getString("INFO_2")
                            );
                    performance.add(c);
                }
            }
        } catch (Throwable e) {
            System.err.println("Throwable " + e);
        }
        return performance;
    }

    /**
     * Returns only the first row, because the loop returns on its first pass; null means no row
     * matched or the query failed.
     */
    Task_Performance getTask(String sql2) {
        try {

            String sql = "select * from vsdc.tasks_performance " + sql2 + "  ";

            System.out.println("symphonie.MySQLConnector.getTasks " + sql);
            try (ResultSet outResult = stateMysql.executeQuery(sql)) {

                while (outResult.next()) {
                    Task_Performance c = new Task_Performance(
                            outResult.getString("SDC_ID"),
                            outResult.getString("CODE_TASK"),
                            outResult.getString("TIME_PERFORMED"),
                            outResult.getString("REPETION"),
                            outResult.getString("STATUS_PERFORMED"),
                            outResult.getString("INFO_1"),
                            outResult.getString("INFO_2")
                            );
                    return c;
                }
            }
        } catch (Throwable e) {
            System.err.println("Throwable " + e);
        }
        return null;
    }

    LinkedList<Task_Credentias> getSdcs(String sql2) {
        LinkedList<Task_Credentias> vsdcs = new LinkedList<Task_Credentias>();
        try {
            String sql = "select * from vsdc.system_credentials " + sql2 + " order by SDC_ID";
            System.out.println("getTasks " + sql);
            try (ResultSet outResult = stateMysql.executeQuery(sql)) {

                while (outResult.next()) {
                }

            }
        } catch (Throwable e) {
            System.err.println("Throwable eh  " + e);
        }
        return vsdcs;
    }
}
