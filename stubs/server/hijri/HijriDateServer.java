// Replacement for the Hijri date page's server, which can't be reached here. It serves over plain
// HTTP, on this machine, a page whose table has the "Today Hijri date" row with today's date in
// the Umm al-Qura calendar, worked out when asked.
// Start: java stubs/server/hijri/HijriDateServer.java [port]
package hijri;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class HijriDateServer
{
	public static final String PATH = "/hijri-date";

	/**
	 * Starts the server on port (0 takes a free one); the page is at PATH, other paths answer 404.
	 */
	public static HttpServer start(int port) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(PATH, exchange ->
		{
			StringBuilder page = new StringBuilder("<html><body><table>\n<tr><td>Today Hijri date</td><td>");
			// Month names such as Sha'ban go as character references, whatever charset the reader takes
			for (char c : today().toCharArray())
			{
				page.append(c < 128 ? String.valueOf(c) : "&#" + (int) c + ";");
			}
			byte[] body = page.append("</td></tr>\n</table></body></html>\n").toString().getBytes(StandardCharsets.US_ASCII);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/**
	 * Today in the Umm al-Qura calendar: day, month name and year, e.g. "8 Rajab 1448".
	 */
	public static String today()
	{
		return DateTimeFormatter.ofPattern("d MMMM y", Locale.ENGLISH).format(HijrahDate.now());
	}

	public static void main(String[] args) throws Exception
	{
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Hijri date page at http://localhost:" + server.getAddress().getPort() + PATH);
	}
}
