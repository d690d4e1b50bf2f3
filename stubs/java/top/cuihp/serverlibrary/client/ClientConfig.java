// Stand-in for ClientConfig of the serverlibrary socket client (top.cuihp.serverlibrary.client), which no registry
// serves: the address and port MinaClient connects to. Written from the app's calls; not the real library.
package top.cuihp.serverlibrary.client;

public class ClientConfig {

    final String ip;
    final int port;

    private ClientConfig(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public static class Builder {
        private String mIp;
        private int mPort;

        public Builder setIp(String ip) {
            mIp = ip;
            return this;
        }

        public Builder setPort(int port) {
            mPort = port;
            return this;
        }

        public ClientConfig build() {
            return new ClientConfig(mIp, mPort);
        }
    }
}
