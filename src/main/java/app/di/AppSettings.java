package app.di;

import com.eltevel.core.models.config.ServerConfig;

import java.util.List;

/**
 * The servers the config names: the default one that builds the wallpaper URLs, the list of all,
 * and the notification daemon's address.
 */
public final class AppSettings {
    private ServerConfig.Server defaultServer;
    private List<ServerConfig.Server> serverAddressList;
    private ServerConfig.Address daemon;

    public ServerConfig.Server getDefaultServer() {
        return defaultServer;
    }

    public void setDefaultServer(ServerConfig.Server defaultServer) {
        this.defaultServer = defaultServer;
    }

    public List<ServerConfig.Server> getServerAddressList() {
        return serverAddressList;
    }

    public void setServerAddressList(List<ServerConfig.Server> serverAddressList) {
        this.serverAddressList = serverAddressList;
    }

    public ServerConfig.Address getDaemon() {
        return daemon;
    }

    public void setDaemon(ServerConfig.Address daemon) {
        this.daemon = daemon;
    }
}
