/*
 * Demonstrates LibDB on an in-memory H2 database: init runs first, then a user_info table is
 * created and filled, and rows are mapped onto User objects and printed, including the null for a
 * missing id.
 */
package com.evnono.dbtools;

import java.util.List;

public class Example {

    public static class User {
        private int id;
        private String name;

        @Override
        public String toString() {
            return "User{id=" + id + ", name=" + name + "}";
        }
    }

    public static void main(String[] args) throws Exception {
        // DATABASE_TO_LOWER makes H2 report column names in lower case, so they line up with
        // User's lower-case fields id and name.
        LibDB.init("sa", "", "jdbc:h2:mem:example;DATABASE_TO_LOWER=TRUE");
        LibDB.executeSQL("create table user_info(id int primary key, name varchar(20))");
        LibDB.executeSQL("insert into user_info values(1, 'Tom'), (2, 'Jerry'), (3, 'Spike')");

        System.out.println(LibDB.executeQueryOne("select * from user_info where id = 1", User.class));
        System.out.println(LibDB.executeQueryOne("select * from user_info where id = 9", User.class));
        List<User> users = LibDB.executeQueryMore("select * from user_info order by id", User.class);
        System.out.println(users);
    }

}
