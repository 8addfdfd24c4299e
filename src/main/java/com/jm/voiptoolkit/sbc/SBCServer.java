/*
 * Value holder for one SBC endpoint: host, port and a transport type, where 2 means TCP and 3
 * means TLS. Equality and hash use all three fields, so servers parsed separately compare equal
 * when their values match.
 */
package com.jm.voiptoolkit.sbc;

public class SBCServer {
    private String host = "";
    private int port;
    private int type;

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return this.port;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        String strType = "";
        // Any other type value prints an empty transport; host "h", port 5061 and type 3 give
        // "[h:5061; transport=TLS]".
        if (this.type == 2) strType = "TCP";
        else if (this.type == 3) strType = "TLS";
        return "[" + this.host + ":" + this.port + "; transport=" + strType + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SBCServer sbcServer = (SBCServer) o;

        if (port != sbcServer.port) return false;
        if (type != sbcServer.type) return false;
        return host != null ? host.equals(sbcServer.host) : sbcServer.host == null;
    }

    @Override
    public int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + port;
        result = 31 * result + type;
        return result;
    }
}
