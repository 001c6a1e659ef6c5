/*
 * Maps one row of the policy_notice table through xUtils annotations. Read is the only field with
 * a setter, so changing the read state is the only edit this class allows.
 */
package com.dorlalin.app.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 保险提醒，read: 1未读 2已读
 */
@Table(name = "policy_notice")
public class PolicyNoticeDb {
    /**
     * With autoGen false, the database does not assign the id; it must be filled before the row is
     * saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private Integer id;
    @Column(name = "title")
    private String title;
    @Column(name = "lastupdate")
    private String lastupdate;
    @Column(name = "crt_time")
    private String crt_time;
    @Column(name = "message")
    private String message;
    @Column(name = "read")
    private int read;

    /**
     * The database layer needs this constructor to build instances from rows.
     */
    public PolicyNoticeDb() {
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public String getCrt_time() {
        return crt_time;
    }

    public String getMessage() {
        return message;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
