// Stand-in for the app's web service (http://www.webservice.example/Service and /Site), which can't
// be had here. A small working replacement on this machine, plain JDK: start it with
//   java stubs/server/StubServer.java [port]
// from the project's root, and point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port>. It answers the calls that the app makes, and nothing else:
//   GET  /Service/WebService.aspx                              the data, stubs/server/dati.xml
//   GET  /Service/ErvetServices.aspx/GetDataUltimoAggiornamento {"d": last-modified date of dati.xml}
//   POST /Service/ErvetServices.aspx/SendFoto                  {"d": code of the brand in the photo, or "NULL"}
//   POST /Service/ErvetServices.aspx/InviaSegnalazioneErrore   a report: printed, appended to target/segnalazioni.txt
//   POST /Service/ErvetServices.aspx/InviaNuovaSegnalazioneNew the same
//   GET  /Site/img/...                                         the images under stubs/server/Site/img
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {

    static final Path BASE = Paths.get("stubs", "server");
    static final Path DATI = BASE.resolve("dati.xml");
    static final Path SEGNALAZIONI = Paths.get("target", "segnalazioni.txt");
    /** Mean difference per colour channel (0-255) under which a photo shows a brand's image. */
    static final double SOGLIA_FOTO = 40;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::rispondi);
        server.start();
        System.out.println("Stub web service on 127.0.0.1:" + port);
    }

    static void rispondi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String metodo = exchange.getRequestMethod();
        try {
            if (metodo.equals("GET") && path.equals("/Service/WebService.aspx")) {
                invia(exchange, 200, "text/xml; charset=utf-8", Files.readAllBytes(DATI));
            } else if (metodo.equals("GET") && path.equals("/Service/ErvetServices.aspx/GetDataUltimoAggiornamento")) {
                String data = new SimpleDateFormat("dd-MM-yyyy").format(new Date(Files.getLastModifiedTime(DATI).toMillis()));
                inviaJson(exchange, data);
            } else if (metodo.equals("POST") && path.equals("/Service/ErvetServices.aspx/SendFoto")) {
                inviaJson(exchange, riconosciMarchio(leggi(exchange)));
            } else if (metodo.equals("POST") && (path.equals("/Service/ErvetServices.aspx/InviaSegnalazioneErrore")
                    || path.equals("/Service/ErvetServices.aspx/InviaNuovaSegnalazioneNew"))) {
                String riga = path.substring(path.lastIndexOf('/') + 1) + " " + leggi(exchange).replace('\n', ' ') + "\n";
                System.out.print("Segnalazione: " + riga);
                Files.createDirectories(SEGNALAZIONI.getParent());
                Files.write(SEGNALAZIONI, riga.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                inviaJson(exchange, "OK");
            } else if (metodo.equals("GET") && path.startsWith("/Site/img/") && !path.contains("..")
                    && Files.isRegularFile(BASE.resolve(path.substring(1)))) {
                Path file = BASE.resolve(path.substring(1));
                invia(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
            } else {
                invia(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            invia(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The code of the brand whose image the photo in {"data": base64} shows, or "NULL".
     */
    static String riconosciMarchio(String corpo) throws IOException {
        Matcher dati = Pattern.compile("\"data\"\\s*:\\s*\"([^\"]*)\"").matcher(corpo);
        if (!dati.find()) {
            return "NULL";
        }
        byte[] png = Base64.getMimeDecoder().decode(dati.group(1).replace("\\/", "/"));
        BufferedImage foto = ImageIO.read(new ByteArrayInputStream(png));
        if (foto == null) {
            return "NULL";
        }
        String migliore = "NULL";
        double differenzaMigliore = SOGLIA_FOTO;
        Matcher marchio = Pattern.compile("<Codice>([^<]*)</Codice>.*?<File>[^<]*/([^</]*)</File>", Pattern.DOTALL)
                .matcher(new String(Files.readAllBytes(DATI), StandardCharsets.UTF_8));
        while (marchio.find()) {
            Path immagine = BASE.resolve(Paths.get("Site", "img", "marchi", marchio.group(2)));
            double differenza = differenza(foto, ImageIO.read(immagine.toFile()));
            if (differenza < differenzaMigliore) {
                differenzaMigliore = differenza;
                migliore = marchio.group(1);
            }
        }
        return migliore;
    }

    /**
     * Mean difference per colour channel of the two images, both scaled down to 8 x 8.
     */
    static double differenza(BufferedImage a, BufferedImage b) {
        BufferedImage piccolaA = riduci(a), piccolaB = riduci(b);
        double somma = 0;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                int pa = piccolaA.getRGB(x, y), pb = piccolaB.getRGB(x, y);
                for (int shift = 0; shift <= 16; shift += 8) {
                    somma += Math.abs(((pa >> shift) & 0xFF) - ((pb >> shift) & 0xFF));
                }
            }
        }
        return somma / (8 * 8 * 3);
    }

    static BufferedImage riduci(BufferedImage immagine) {
        BufferedImage piccola = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = piccola.createGraphics();
        g.drawImage(immagine, 0, 0, 8, 8, null);
        g.dispose();
        return piccola;
    }

    static String leggi(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void inviaJson(HttpExchange exchange, String d) throws IOException {
        invia(exchange, 200, "application/json; charset=utf-8",
                ("{\"d\":\"" + d.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    static void invia(HttpExchange exchange, int stato, String tipo, byte[] corpo) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(stato, corpo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(corpo);
        }
    }
}
