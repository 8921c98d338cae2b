// Stand-in for the free dictionary web API on this machine: GET /api/v2/entries/en/<word> answers
// the API's JSON shape from a small definitions file (word, part of speech and definition, tab
// separated, one definition a line), or 404 for a word the file lacks.
// Start: java -cp <class path> freedict.FreeDictServer [port] [definitions file]
package freedict;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FreeDictServer {
	static final String PATH = "/api/v2/entries/en/";

	/**
	 * Word, then part of speech, then its definitions, in file order.
	 */
	private final Map<String, Map<String, List<String>>> words = new LinkedHashMap<>();
	private final ObjectMapper jsonMapper = new ObjectMapper();

	FreeDictServer(Path definitions) throws IOException {
		for (String line : Files.readAllLines(definitions, StandardCharsets.UTF_8)) {
			String[] parts = line.split("\t", 3);
			if (parts.length == 3) {
				words.computeIfAbsent(parts[0].toLowerCase(), w -> new LinkedHashMap<>())
						.computeIfAbsent(parts[1], p -> new ArrayList<>()).add(parts[2]);
			}
		}
	}

	/**
	 * Port 0 takes a free port; the server's address tells which.
	 */
	public static HttpServer start(int port, Path definitions) throws IOException {
		FreeDictServer dict = new FreeDictServer(definitions);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, dict::handle);
		server.start();
		return server;
	}

	void handle(HttpExchange exchange) throws IOException {
		String word = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(PATH.length()), "UTF-8").toLowerCase();
		Map<String, List<String>> meanings = words.get(word);
		int code = 200;
		Object body;
		if (meanings == null) {
			code = 404;
			body = Map.of("title", "No Definitions Found");
		} else {
			List<Object> meaningList = new ArrayList<>();
			for (Map.Entry<String, List<String>> meaning : meanings.entrySet()) {
				List<Object> definitions = new ArrayList<>();
				for (String definition : meaning.getValue()) {
					definitions.add(Map.of("definition", definition));
				}
				meaningList.add(Map.of("partOfSpeech", meaning.getKey(), "definitions", definitions));
			}
			body = List.of(Map.of("word", word, "meanings", meaningList));
		}
		byte[] json = jsonMapper.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, json.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(json);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path definitions = Paths.get(args.length > 1 ? args[1] : "stubs/freedict/definitions.tsv");
		HttpServer server = start(port, definitions);
		System.out.println("Free dictionary stand-in on http://127.0.0.1:" + server.getAddress().getPort()
				+ " (run the app with -Dfreedict.url=http://127.0.0.1:" + server.getAddress().getPort() + ")");
	}
}
