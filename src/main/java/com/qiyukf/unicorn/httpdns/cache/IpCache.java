/*
 * Keeps the shared HTTPDNS server lists and a per-network cache of resolved domain records, all in
 * static state. The default and alternate lists are filled once from the inherited host arrays
 * when the class loads. The IPv4 and IPv6 lists change at runtime only through the setters and
 * resetServers. Server getters pick a random entry. Default and alternate lookups fall back to the
 * first configured host, while getUpdatedServer returns null. Domain records sit in one inner map
 * per network type, keyed by domain. Writes and reads use the network type that NetworkUtil
 * reports at the moment of the call.
 */
package com.qiyukf.unicorn.httpdns.cache;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.log.HttpDnsLog;
import com.qiyukf.unicorn.httpdns.model.DomainRecord;
import com.qiyukf.unicorn.httpdns.model.IpRecord;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class IpCache implements IpServerSource {
    /**
     * Outer key is a network type string and the inner map is domain to record. The outer HashMap
     * is only touched inside the class-locked methods, apart from getDomainCache.
     */
    private static final Map<String, Map<String, DomainRecord>> domainCache = new HashMap<String, Map<String, DomainRecord>>(8);
    /**
     * Filled only by the static block, one record per DEFAULT_SERVER_HOSTS entry.
     */
    private static final List<IpRecord> defaultServers = new ArrayList<IpRecord>(8);
    private static final List<IpRecord> alternateServers = new ArrayList(8);
    /**
     * Empty until setIpv4Servers receives a non-empty list.
     */
    private static final List<IpRecord> ipv4Servers = new ArrayList(8);
    private static final List<IpRecord> ipv6Servers = new ArrayList(8);
    static {
        // load servers
        loadDefaultServers();
        // Runs at class load, so both lists are populated before any static method can read them.
        loadAlternateServers();
    }

    private static void loadDefaultServers() {
        for (int count = DEFAULT_SERVER_HOSTS.length, i = 0; i < count; i++) {
            defaultServers.add(new IpRecord(DEFAULT_SERVER_HOSTS[i], "443"));
        }
    }

    private static void loadAlternateServers() {
        for (int count = ALTERNATE_SERVER_HOSTS.length, i = 0; i < count; i++) {
            alternateServers.add(new IpRecord(ALTERNATE_SERVER_HOSTS[i], "443"));
        }
    }

    /**
     * Gives a value in [0, size). A size of 0 would make nextInt throw, so every caller checks for
     * an empty list first.
     */
    private static synchronized int randomIndex(int size) {
        return new Random().nextInt(size);
    }

    /**
     * With alternate true, the result is in bracketed form. An empty list or a null entry falls
     * back to "[" + ALTERNATE_SERVER_HOSTS[0] + "]:443". With alternate false, the fallback is the
     * bare first default host plus ":443".
     */
    public static synchronized String getServerAddress(boolean alternate) {
        int size;
        String address;

        if (alternate) {
            size = alternateServers.size();

            if (size == 0) {
                address = "[" + ALTERNATE_SERVER_HOSTS[0] + "]:443";
            } else {
                int idx = randomIndex(size);
                IpRecord ipRecord = alternateServers.get(idx);
                address = (ipRecord == null ? ("[" + ALTERNATE_SERVER_HOSTS[0] + "]:443")
                        : ipRecord.getAddress(true));
            }

        } else {
            size = defaultServers.size();

            if (size == 0) {
                address = DEFAULT_SERVER_HOSTS[0] + ":443";
            } else {
                int idx = randomIndex(size);
                IpRecord ipRecord = defaultServers.get(idx);
                address = (ipRecord == null ? (DEFAULT_SERVER_HOSTS[0] + ":443")
                        : ipRecord.getAddress(false));
            }

        }
        return address;
    }

    /**
     * Returns null when the chosen list is empty or the picked entry is null, so callers must
     * handle a missing server. The flag selects the list and is also passed to getAddress.
     */
    public static synchronized String getUpdatedServer(boolean isIPv6Only) {
        int idx;
        List<IpRecord> servers = (isIPv6Only ? ipv6Servers : ipv4Servers);
        int size = servers.size();
        if (size == 0) {
            return null;
        } else {
            idx = randomIndex(size);
            IpRecord ipRecord = servers.get(idx);
            return (ipRecord == null ? null : ipRecord.getAddress(isIPv6Only));
        }
    }

    /**
     * Uses the same random choice and fallbacks as getServerAddress but returns only the host,
     * with no port or brackets.
     */
    public static synchronized String getServerHost(boolean alternate) {
        int size;
        String host;

        if (alternate) {
            size = alternateServers.size();
            if (size == 0) {
                host = ALTERNATE_SERVER_HOSTS[0];
            } else {
                int idx = randomIndex(size);
                IpRecord ipRecord = alternateServers.get(idx);
                host = (ipRecord == null ? ALTERNATE_SERVER_HOSTS[0] : ipRecord.getHost());
            }
        } else {
            size = defaultServers.size();
            if (size == 0) {
                host = DEFAULT_SERVER_HOSTS[0];
            } else {
                int idx = randomIndex(size);
                IpRecord ipRecord = defaultServers.get(idx);
                host = (ipRecord == null ? DEFAULT_SERVER_HOSTS[0] : ipRecord.getHost());
            }
        }
        return host;
    }

    /**
     * A null or empty argument leaves the current list untouched, so this setter cannot clear the
     * list; resetServers does that. The elements are copied into the cache's own list.
     */
    public static synchronized void setIpv4Servers(List<IpRecord> ipv4Servers) {
        if (ipv4Servers != null && ipv4Servers.size() > 0) {
            IpCache.ipv4Servers.clear();
            IpCache.ipv4Servers.addAll(ipv4Servers);
        }
    }

    public static synchronized void setIpv6Servers(List<IpRecord> ipv6Servers) {
        if (ipv6Servers != null && ipv6Servers.size() > 0) {
            IpCache.ipv6Servers.clear();
            IpCache.ipv6Servers.addAll(ipv6Servers);
        }
    }

    /**
     * After this, getUpdatedServer returns null for both flags until a setter supplies new
     * servers.
     */
    public static synchronized void resetServers() {
        clearIpv4Servers();
        clearIpv6Servers();
    }

    private static synchronized void clearIpv4Servers() {
        ipv4Servers.clear();
    }

    private static synchronized void clearIpv6Servers() {
        ipv6Servers.clear();
    }

    /**
     * Returns null for an empty domain or when nothing is cached for the current network. Records
     * stored under another network type are not visible here.
     */
    public static synchronized DomainRecord getCachedRecord(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        String networkType = NetworkUtil.getNetworkType();
        Map<String, DomainRecord> cachedDomainRecords = domainCache.get(networkType);
        if (cachedDomainRecords == null) {
            return null;
        }
        return cachedDomainRecords.get(domain);
    }

    public static synchronized void putCachedRecord(String domain, DomainRecord record) {
        if (TextUtils.isEmpty(domain) || record == null) {
            return;
        }
        String networkType = NetworkUtil.getNetworkType();
        // A record whose network type differs from the current one is dropped silently, so no
        // record lands in another network's bucket.
        if (!TextUtils.equals(record.getNetworkType(), networkType)) {
            return;
        }
        Map<String, DomainRecord> cachedDomainRecords = domainCache.get(networkType);
        if (cachedDomainRecords == null) {
            // The bucket is created on first store for a network type. ConcurrentHashMap rejects
            // null keys and values, which the checks above already rule out.
            cachedDomainRecords = new ConcurrentHashMap<String, DomainRecord>();
            domainCache.put(networkType, cachedDomainRecords);
        }
        cachedDomainRecords.remove(domain);
        cachedDomainRecords.put(domain, record);
    }

    /**
     * Records stay in the map; only their own state changes through expire(), so getCachedRecord
     * still returns them afterwards.
     */
    public static synchronized void expireRecords(String networkType) {
        Map<String, DomainRecord> cachedDomainRecords = domainCache.get(networkType);
        if (cachedDomainRecords == null || cachedDomainRecords.isEmpty()) {
            return;
        }
        Collection<DomainRecord> records = cachedDomainRecords.values();
        for (DomainRecord record : records) {
            if (record != null) {
                record.expire();
            }
        }
    }

    /**
     * Returns null when the whole cache is empty or has no bucket for key. Otherwise it returns a
     * new list of that bucket's domains, which later cache changes do not alter.
     */
    public static synchronized List<String> getCachedDomains(String key) {
        int size = domainCache.size();
        if (size <= 0) return null;

        Map<String, DomainRecord> cachedDomainRecords = domainCache.get(key);
        List<String> domainList = null;
        if (cachedDomainRecords != null) {
            domainList = new ArrayList<String>(cachedDomainRecords.keySet());
            HttpDnsLog.debug("updateCached  domainList : " + domainList.toString());
        }

        return domainList;
    }

    /**
     * Returns the live outer map rather than a copy, so changes made through it act on the cache
     * itself.
     */
    public static Map<String, Map<String, DomainRecord>> getDomainCache() {
        return domainCache;
    }

    /**
     * Not synchronized. The check reads the configured domain list at call time, and a null list
     * gives false.
     */
    public static boolean isHostInList(String host) {
        HttpDnsConfig config = HttpDnsManager.getInstance().getConfig();
        List<String> lastUpdateDomains = config.getDomainList();
        return (lastUpdateDomains != null && lastUpdateDomains.contains(host));

    }

}
