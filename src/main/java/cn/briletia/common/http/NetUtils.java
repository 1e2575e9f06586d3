/*
 * Static network helpers for Android: opening URL connections that go through the carrier WAP
 * proxy when one applies, checking connectivity and Wi-Fi, gzip compression and decompression of
 * byte arrays, and reading the Wi-Fi MAC address. openConnection relies on isWapProxy, which needs
 * a default proxy host and an active non-Wi-Fi network whose extra info names a known WAP access
 * point.
 */
package cn.briletia.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NetUtils
{
	/**
	 * 该函数用于连接一个指定的URL
	 * 
	 * @param url
	 *            需要连接的URL地址
	 * @return HttpURLConnection 该函数返回一个建立好的HttpURLConnection
	 * @throws java.io.IOException
	 *             在打开URL链接时发生IO错误时抛出IO异常
	 */
	public static synchronized HttpURLConnection openConnection(final Context context, final URL url) throws IOException
	{
		// Static and synchronized, so calls from all threads take turns on the class lock. The
		// connection is returned unconnected.
		HttpURLConnection conn = null;
		// On a WAP access point, traffic goes through the system default HTTP proxy host and port.
		if (isWapProxy(context))
		{
			// 获得代理地址和端口号
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			conn = (HttpURLConnection) url.openConnection(new java.net.Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
		}
		else
		{
			conn = (HttpURLConnection) url.openConnection();
		}

		// Connect and read each time out after 20 seconds.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		return conn;
	}

	/**
	 * 该函数用于判断网络是否可用
	 * 
	 * @param context
	 *            当前环境的上下文对象
	 * @return 当网络可用时，返回true 否则返回false
	 */
	public static boolean isNetworkAvailable(final Context context)
	{
		// A null context, or no active network, reports unavailable.
		if (context != null)
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			return (networkinfo != null && networkinfo.isConnected());
		}

		return false;
	}

	public static byte[] gzip(byte[] data) throws IOException
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		GZIPOutputStream gzipout = null;
		try
		{
			gzipout = new GZIPOutputStream(buffer);
			gzipout.write(data);
			// finish writes the gzip trailer into the buffer; reading the bytes before it would
			// return an incomplete stream.
			gzipout.finish();
			return buffer.toByteArray();
		}
		finally
		{
			// Both streams are closed even when writing fails.
			buffer.close();
			if (gzipout != null)
			{
				gzipout.close();
			}
		}
	}

	public static boolean isWifi(final Context context)
	{
		if (context != null)
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			// True only when the active network's type is Wi-Fi; a null context or no active
			// network gives false.
			return (networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_WIFI);
		}

		return false;
	}

	public static byte[] gunzip(byte[] data) throws IOException
	{
		ByteArrayInputStream buffer = new ByteArrayInputStream(data);
		GZIPInputStream gzipin = null;
		try
		{
			// Reads 1 KB chunks until end of stream and gathers them into memory, so the whole
			// decompressed payload must fit in memory.
			gzipin = new GZIPInputStream(buffer, 1024);
			int count;
			byte[] buf = new byte[1024];
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((count = gzipin.read(buf)) != -1)
			{
				out.write(buf, 0, count);
			}
			return out.toByteArray();
		}
		finally
		{
			buffer.close();
			if (gzipin != null)
			{
				gzipin.close();
			}
		}
	}

	/**
	 * 查看是否是wap代理
	 * 
	 * @return boolean 是否是wap代理
	 */
	public static boolean isWapProxy(Context context)
	{
		// Without a default proxy host there is nothing to route through, so the access point is
		// not checked.
		if (android.net.Proxy.getDefaultHost() != null)
		{
			return isWapNetwork(context);
		}
		else
		{
			return false;
		}
	}

	private static boolean isWapNetwork(Context context)
	{
		try
		{
			// Wi-Fi is never treated as WAP, even with a proxy host set.
			if (isWifi(context))
			{
				return false;
			}

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			String extraInfo = null;

			if (networkinfo != null)
			{
				extraInfo = networkinfo.getExtraInfo();
			}

			if (extraInfo != null)
			{
				// Extra info is trimmed and lowercased before matching, so " CMWAP " matches
				// "cmwap".
				extraInfo = extraInfo.trim().toLowerCase();
				return (extraInfo.equals("cmwap") || extraInfo.equals("uniwap") || extraInfo.equals("ctnet") || extraInfo.equals("ctwap"));
			}
			else
			{
				return false;
			}
		}
		catch (final Exception ex)
		{
			// Any exception while querying the network counts as not WAP.
			return false;
		}
	}

	/**
	 * 获取手机MAC地址
	 */
	public static String getMacAddress(Context context)
	{
		// Returns null when the context is null, Wi-Fi info is unavailable, the address is empty,
		// or the lookup throws.
		String macAddress = null;
		if (context == null)
		{
			return macAddress;
		}
		try
		{
			// 注意这里获取的是WIFI MAC地址
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifi.getConnectionInfo();
			if (wifiinfo != null && wifiinfo.getMacAddress() != null && wifiinfo.getMacAddress().length() > 0)
			{
				macAddress = wifiinfo.getMacAddress();
			}
		}
		catch (Exception e)
		{

		}
		return macAddress;
	}
}
