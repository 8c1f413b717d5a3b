/*
 * Stand-in for the EngagePro file service, the other service of the product that the module
 * service posts its tile images to (file_upload_url). It is not the product's code: a small
 * replacement, JDK only, that stores the files on this machine.
 *
 *   POST   multipart/form-data with parts file, path, type: stores the file at path
 *   DELETE JSON {"path": ..., "type": ...}: deletes the file at path, 404 where there is none
 *
 * Run: java stubs/FileService.java [port]   (port 8090 by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileService {

	private static final Pattern PATH = Pattern.compile("\"path\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", FileService::handle);
		server.start();
		System.out.println("File service stub listening on http://localhost:" + port + "/");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			switch (exchange.getRequestMethod()) {
			case "POST":
				Map<String, byte[]> parts = parseMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
				if (!parts.containsKey("file") || !parts.containsKey("path")) {
					respond(exchange, 400, "{\"error\":\"file and path expected\"}");
					return;
				}
				Path target = Path.of(new String(parts.get("path"), StandardCharsets.UTF_8));
				if (target.getParent() != null) {
					Files.createDirectories(target.getParent());
				}
				Files.write(target, parts.get("file"));
				respond(exchange, 200, "{\"path\":\"" + target + "\"}");
				return;
			case "DELETE":
				Matcher matcher = PATH.matcher(new String(body, StandardCharsets.UTF_8));
				if (!matcher.find()) {
					respond(exchange, 400, "{\"error\":\"path expected\"}");
					return;
				}
				boolean deleted = Files.deleteIfExists(Path.of(matcher.group(1).replaceAll("\\\\(.)", "$1")));
				respond(exchange, deleted ? 200 : 404, deleted ? "{}" : "{\"error\":\"no such file\"}");
				return;
			default:
				respond(exchange, 405, "{\"error\":\"method not allowed\"}");
			}
		} catch (RuntimeException | IOException ex) {
			respond(exchange, 500, "{\"error\":\"" + ex.getMessage().replace("\"", "'") + "\"}");
		}
	}

	/* Splits a multipart/form-data body into its parts by name */
	private static Map<String, byte[]> parseMultipart(byte[] body, String contentType) {
		Map<String, byte[]> parts = new HashMap<>();
		if (contentType == null || !contentType.contains("boundary=")) {
			return parts;
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void respond(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
