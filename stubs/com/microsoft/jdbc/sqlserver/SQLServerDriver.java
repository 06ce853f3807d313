/*
 * 替身(stand-in): 代替微软 SQL Server 2000 JDBC 驱动及其数据库服务器, 仅供测试与 WCLData.main 的连接检查使用.
 * 接受 jdbc:microsoft:sqlserver://HOST:PORT;DatabaseName=NAME, 把连接(连同用户名和口令)转交给
 * HOST:PORT 上的 H2 数据库服务器 jdbc:h2:tcp://HOST:PORT/mem:NAME. 没有服务器监听时连接失败.
 */
package com.microsoft.jdbc.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class SQLServerDriver implements Driver
{
    static final String PREFIX = "jdbc:microsoft:sqlserver://";

    static
    {
        try
        {
            DriverManager.registerDriver(new SQLServerDriver());
        }
        catch(SQLException e)
        {
            throw new RuntimeException(e);
        }
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if(!acceptsURL(url))
            return null;
        StringTokenizer st = new StringTokenizer(url.substring(PREFIX.length()), ";");
        String address = st.nextToken();
        String database = "";
        while(st.hasMoreTokens())
        {
            String pair = st.nextToken();
            int i = pair.indexOf('=');
            // Every URL property other than DatabaseName, such as a user or password given in the
            // URL, is ignored here, whereas the vendor driver reads such properties from the URL
            // too.
            if(i > 0 && pair.substring(0, i).equalsIgnoreCase("DatabaseName"))
                database = pair.substring(i + 1);
        }
        return DriverManager.getConnection("jdbc:h2:tcp://" + address + "/mem:" + database, info);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 2;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
