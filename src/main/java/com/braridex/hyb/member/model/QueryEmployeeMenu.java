/*
 * Employee menu response: a status string and a list of MyData nodes. Each node has text and
 * children of the same type, so the menu forms a tree that is walked recursively.
 */
package com.braridex.hyb.member.model;

import java.util.List;

/**
 * 员工权限 merEmployee/queryEmployeeMenu.do 的返回: 菜单树 (text, children)
 */
public class QueryEmployeeMenu {

    private String status;
    private List<MyData> data;

    public String getStatus() {
        return status;
    }

    public List<MyData> getData() {
        return data;
    }

    public static class MyData {
        private String text;
        private List<MyData> children;

        public String getText() {
            return text;
        }

        public List<MyData> getChildren() {
            return children;
        }
    }
}
