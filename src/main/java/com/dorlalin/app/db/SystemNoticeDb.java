/*
 * Maps one row of the system_notice table through xUtils annotations; read is the only field with
 * a setter.
 */
package com.dorlalin.app.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 系统公告，read: 1未读 2已读
 */
@Table(name = "system_notice")
public class SystemNoticeDb {
    /**
     * The id is a primitive int and is not generated, so an id that was never set is 0 when the
     * row is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "lastupdate")
    private String lastupdate;
    @Column(name = "content")
    private String content;
    @Column(name = "read")
    private int read;

    /**
     * The database layer needs this constructor to build instances from rows.
     */
    public SystemNoticeDb() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public String getContent() {
        return content;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
