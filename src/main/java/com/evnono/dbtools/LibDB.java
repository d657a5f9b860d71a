/*
 * Keeps one shared JDBC connection, built from the credentials stored by init, and uses it to run
 * raw SQL strings and map query rows onto instances of a given class by reflection. init must run
 * before any execute method, since getConnection reads the stored url, user and password. Each
 * query method opens a statement and result set with try-with-resources, matches each result
 * column name to a declared field of the same name, and copies that column's value into the field.
 * executeQueryOne maps only the first row, while executeQueryMore maps every row.
 */
package com.evnono.dbtools;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class LibDB {

    /**
     * Set only by init and read again on every reconnect.
     */
    private static String uname, passwd, connection_url;

    /**
     * Shared by all callers and reopened lazily whenever it is null or closed.
     */
    private static Connection connection;

    public static void init(String username, String password, String url) {
        uname = username;
        passwd = password;
        connection_url = url;
    }

    /**
     * 创建连接,如果已有可用连接则返回该连接
     *
     * @return 返回一个数据库连接Connection
     * @throws Exception 可能抛出异常: SQLException 数据库异常
     */
    private static Connection getConnection() throws Exception {
        if (connection == null || connection.isClosed())
            connection = DriverManager.getConnection(connection_url, uname, passwd);
        return connection;
    }

    /**
     * 执行增加、删除、修改SQL的方法
     *
     * @return 第一个结果为ResultSet时返回true, 否则返回false
     * @throws Exception 可能抛出的异常: SQLException 数据库异常
     */
    public static boolean executeSQL(String sql) throws Exception {
        // try-with-resources closes the statement only, leaving the shared connection open for
        // later calls.
        try (Statement statement = getConnection().createStatement()) {
            return statement.execute(sql);
        }
    }

    /**
     * 执行查询SQL语句的方法(仅一条记录)
     *
     * @param sql    要执行的SQL语句
     * @param clazz  查询结果映射到一个Pojo
     * @param <T>    泛型,对应一个Pojo类
     * @return 返回SQL执行后获得的一个Pojo对象, 若没有查询到结果则为Null
     * @throws Exception 可能抛出的异常: SQL异常
     */
    public static <T> T executeQueryOne(String sql, Class<T> clazz) throws Exception {
        try (Statement statement = getConnection().createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            // A result with no rows gives null, and any rows after the first are ignored.
            if (!resultSet.next()) return null;

            // newInstance needs an accessible no-argument constructor on clazz.
            T pojo = clazz.newInstance();
            int colNum = resultSet.getMetaData().getColumnCount();
            List<Field> fieldList = new ArrayList<>();
            for (int i = 1; i <= colNum; i++) {
                // Column names must equal field names exactly, and getDeclaredField searches clazz
                // only, so an inherited or missing field throws NoSuchFieldException.
                Field field = clazz.getDeclaredField(resultSet.getMetaData().getColumnName(i));
                // Lets private fields be written.
                field.setAccessible(true);
                fieldList.add(field);
            }
            for (Field field : fieldList)
                field.set(pojo, resultSet.getObject(field.getName()));
            return pojo;
        }
    }

    /**
     * 执行查询SQL语句的方法(多条记录)
     *
     * @param sql    要执行的SQL语句
     * @param clazz  查询结果映射到一个Pojo
     * @param <T>    泛型,对应一个Pojo类
     * @return 返回SQL执行后获得的集合, 若没有查询到结果则为空集合
     * @throws Exception 可能抛出的异常: SQL异常
     */
    public static <T> List<T> executeQueryMore(String sql, Class<T> clazz) throws Exception {
        try (Statement statement = getConnection().createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            // Fields are resolved once before any row is read, so a mismatched column fails even
            // when the result is empty.
            int colNum = resultSet.getMetaData().getColumnCount();
            List<Field> fieldList = new ArrayList<>();
            List<T> pojoList = new ArrayList<>();
            for (int i = 1; i <= colNum; i++) {
                Field field = clazz.getDeclaredField(resultSet.getMetaData().getColumnName(i));
                field.setAccessible(true);
                fieldList.add(field);
            }

            // Each row becomes a new instance, and no rows leaves the list empty rather than null.
            while (resultSet.next()) {
                T pojo = clazz.newInstance();
                for (Field field : fieldList)
                    field.set(pojo, resultSet.getObject(field.getName()));
                pojoList.add(pojo);
            }
            return pojoList;
        }
    }

}
