/*
 * Keeps the DNS servers to query and a cache of resolved records split by network type. Built-in
 * default and backup servers are loaded once at class load with port 443, custom lists can be
 * swapped in at runtime, and the pick methods choose one entry at random. Cached records are keyed
 * first by the network type string from NetUtil and then by host, and only records whose type
 * matches the current network are stored. Every public method is static and locks the class, so
 * the plain HashMap and lists are only touched under that lock.
 */
package com.qiyukf.nimlib.push.net.httpdns.servers;

import android.text.TextUtils;

import com.qiyukf.nimlib.push.net.httpdns.HttpDns;
import com.qiyukf.nimlib.push.net.httpdns.model.AddressRecord;
import com.qiyukf.nimlib.push.net.httpdns.model.ServerEntry;
import com.qiyukf.nimlib.push.net.httpdns.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerManager implements ServerSource {

    /**
     * Outer key is the network type, inner key the host; the inner maps are ConcurrentHashMap, so
     * neither a host nor a record may be null there.
     */
    private static final Map<String, Map<String, AddressRecord>> serverCache = new HashMap<>(8);
    private static final List<ServerEntry> defaultServers = new ArrayList<>(8);
    private static final List<ServerEntry> backupServers = new ArrayList<>(8);
    private static final List<ServerEntry> customServers = new ArrayList<>(8);
    private static final List<ServerEntry> customBackupServers = new ArrayList<>(8);

    static {
        initDefaultServers();
        initBackupServers();
    }

    private static void initDefaultServers() {
        for (String server: DEFAULT_SERVERS) {
            defaultServers.add(new ServerEntry(server, "443"));
        }
    }

    private static void initBackupServers() {
        for (String backupServer : BACKUP_SERVERS) {
            backupServers.add(new ServerEntry(backupServer, "443"));
        }
    }

    /**
     * Makes a new Random on each call; size must be positive, which every caller checks first.
     */
    private static synchronized int randomIndex(int size) {
        return new Random().nextInt(size);
    }

    public synchronized static String pickServerAddress(boolean isBackup) {
        if (isBackup) {
            int size = backupServers.size();
            if (size == 0) {
                // Fallback when the list is empty or holds a null entry: the first built-in backup
                // in brackets with port 443, while the default branch uses the unbracketed
                // host:443 form.
                return "[" + BACKUP_SERVERS[0] + "]:443";
            }
            ServerEntry bakServer = backupServers.get(randomIndex(size));
            return bakServer == null ? "[" + BACKUP_SERVERS[0] + "]:443" : bakServer.toAddress(true);
        } else {
            int size = defaultServers.size();
            if (size == 0) {
                return DEFAULT_SERVERS[0] + ":443";
            }
            ServerEntry defaultServer = defaultServers.get(randomIndex(size));
            return defaultServer == null ? DEFAULT_SERVERS[0] + ":443" : defaultServer.toAddress(false);
        }
    }

    /**
     * Unlike the built-in picks, an empty custom list gives null rather than a fallback, leaving
     * the caller to handle that case.
     */
    public synchronized static String pickCustomServer(boolean isBackup) {
        List<ServerEntry> servers = isBackup ? customBackupServers : customServers;
        int size = servers.size();
        if (size == 0) {
            return null;
        }

        int index = randomIndex(size);
        ServerEntry server = servers.get(index);
        return server == null ? null : server.toAddress(isBackup);
    }

    public static synchronized String pickServerHost(boolean isBackup) {
        if (isBackup) {
            int size = backupServers.size();
            if (size == 0) {
                return BACKUP_SERVERS[0];
            }
            ServerEntry bakServer = backupServers.get(randomIndex(size));
            return bakServer == null ? BACKUP_SERVERS[0] : bakServer.getHost();
        } else {
            int size = defaultServers.size();
            if (size == 0) {
                return DEFAULT_SERVERS[0];
            }
            ServerEntry defaultServer = defaultServers.get(randomIndex(size));
            return defaultServer == null ? DEFAULT_SERVERS[0] : defaultServer.getHost();
        }
    }

    public synchronized static void setCustomServers(List<ServerEntry> customServers) {
        // A null or empty list leaves the current custom servers in place; only resetCustomServers
        // empties them.
        if (customServers != null && customServers.size() > 0) {
            ServerManager.customServers.clear();
            ServerManager.customServers.addAll(customServers);
        }
    }

    public synchronized static void setCustomBackupServers(
        List<ServerEntry> customBackupServers) {
        if (customBackupServers != null && customBackupServers.size() > 0) {
            ServerManager.customBackupServers.clear();
            ServerManager.customBackupServers.addAll(customBackupServers);
        }
    }

    public synchronized static void resetCustomServers() {
        clearCustomServers();
        clearCustomBackupServers();
    }

    private synchronized static void clearCustomServers() {
        customServers.clear();
    }

    private synchronized static void clearCustomBackupServers() {
        customBackupServers.clear();
    }

    public static synchronized List<String> getCachedAddresses() {
        String netWorkType = NetUtil.getNetworkType();
        List<String> cachedAddress = null;
        Map<String, AddressRecord> cached = serverCache.get(netWorkType);
        if (cached == null || cached.size() == 0) {
            return null;
        }

        cachedAddress = new ArrayList<>(cached.size());
        // Null records and records that report not available are skipped, so the result can be
        // empty, while null means there is no cache for this network at all.
        for (String key : cached.keySet()) {
            AddressRecord addressResp = cached.get(key);
            if (addressResp == null || !addressResp.isAvailable()) {
                continue;
            }
            cachedAddress.add(addressResp.getHost());
        }
        return cachedAddress;
    }

    public static synchronized void cacheRecord(String host, AddressRecord record) {
        if (TextUtils.isEmpty(host) || record == null) {
            return;
        }

        String networkType = NetUtil.getNetworkType();
        // A record whose network type differs from the current one is not stored, so each inner
        // map holds only records made on its own network.
        if (!TextUtils.equals(record.getNetworkType(), networkType)) {
            return;
        }

        Map<String, AddressRecord> netWorkCache = serverCache.get(networkType);
        if (netWorkCache == null) {
            netWorkCache = new ConcurrentHashMap<>();
            serverCache.put(networkType, netWorkCache);
        }

        // Replaces any earlier record for the same host.
        netWorkCache.remove(host);
        netWorkCache.put(host, record);
    }

    public static synchronized void expireRecords(String networkType) {
        Map<String, AddressRecord> cached = serverCache.get(networkType);
        if (cached == null || cached.isEmpty()) {
            return;
        }
        // Records are marked expired in place rather than removed, so their hosts stay in the map
        // and getCandidateHosts still returns them.
        for (AddressRecord record : cached.values()) {
            if (record != null) {
                record.markExpired();
            }
        }
    }

    public static synchronized void removeRecord(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }

        String networkType = NetUtil.getNetworkType();
        Map<String, AddressRecord> cached = serverCache.get(networkType);
        if (cached != null) {
            cached.remove(host);
        }
    }


    /**
     * Merges the configured hosts with hosts cached under the given network type and under the
     * current one, removes duplicates through the set, then drops any host in the excluded list;
     * the order of the result is not defined.
     */
    public static synchronized List<String> getCandidateHosts(String networkType) {
        Set<String> hosts = new HashSet<>();
        Map<String, Map<String, AddressRecord>> serversCache = serverCache;
        List<String> configuredHosts =
            HttpDns.getInstance().getConfig().getHosts();
        if (configuredHosts != null && !configuredHosts.isEmpty()) {
            hosts.addAll(configuredHosts);
        }

        if (serversCache != null && !serversCache.isEmpty()) {
            Map<String, AddressRecord> cacheForNetType =
                serversCache.get(networkType);
            Map<String, AddressRecord> cacheForCurNetType =
                serversCache.get(NetUtil.getNetworkType());
            if (cacheForNetType != null && !cacheForNetType.isEmpty()) {
                hosts.addAll(cacheForNetType.keySet());
            }
            if (cacheForCurNetType != null && !cacheForCurNetType.isEmpty()) {
                hosts.addAll(cacheForCurNetType.keySet());
            }
        }

        Iterator<String> iterator = hosts.iterator();
        while (iterator.hasNext()) {
            String host = iterator.next();
            List<String> excludedHosts = HttpDns.getInstance().getConfig()
                .getExcludedHosts();
            if (excludedHosts != null && excludedHosts.contains(host)) {
                iterator.remove();
            }
        }
        return new ArrayList<>(hosts);
    }
}
