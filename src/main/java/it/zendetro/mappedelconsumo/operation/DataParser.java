/*
 * Parses one XML document whose root is Dati into in-memory lists of model objects, and offers
 * static helpers that the model constructors use to read single child fields. The private
 * constructor creates a pull parser without namespace processing, moves to the root tag and hands
 * it to readDati, which walks each known section and delegates each entry to a model constructor.
 * The stream is closed whether parsing ends normally or with an exception. The read helpers and
 * skip all expect the parser on a field's start tag and leave it on that field's end tag, the
 * position the entry loops need in order to step on with next().
 */
package it.zendetro.mappedelconsumo.operation;

import android.util.Xml;

import it.zendetro.mappedelconsumo.model.Comune;
import it.zendetro.mappedelconsumo.model.Marchio;
import it.zendetro.mappedelconsumo.model.Provincia;
import it.zendetro.mappedelconsumo.model.ServizioProdotto;
import it.zendetro.mappedelconsumo.model.Struttura;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;
import it.zendetro.mappedelconsumo.model.Testo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataParser {

    /**
     * Only getInstance writes this field, once per call, with the parser it has just built.
     */
    private static DataParser _instance;

    /**
     * A null namespace makes each require call match a tag by name only, which fits a parser set
     * up without namespace processing.
     */
    public static final String ns = null;

    private DataParser(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take the encoding from the document itself.
            parser.setInput(in, null);
            // nextTag skips the prolog and whitespace so that readDati starts on the root start
            // tag; it throws if the first event after them is not a tag.
            parser.nextTag();
            readDati(parser);
        } finally {
            // Closing in finally means the caller's stream is closed after this constructor even
            // when parsing throws.
            in.close();
        }
    }

    /**
     * Filled only by readDati during construction; the getters return these same lists, not
     * copies, so a caller's changes show in later calls.
     */
    private List<Struttura> strutture = new ArrayList<>();
    private List<ServizioProdotto> servizi = new ArrayList<>();
    private List<Provincia> province = new ArrayList<>();
    private List<Comune> comuni = new ArrayList<>();
    private List<StrutturaTipo> struttureTipi = new ArrayList<>();
    private List<Marchio> marchi = new ArrayList<>();
    private List<Testo> testi = new ArrayList<>();

    public List<Struttura> getStrutture() {
        return strutture;
    }

    public List<ServizioProdotto> getServizi() {
        return servizi;
    }

    public List<Provincia> getProvince() {
        return province;
    }

    public List<Comune> getComuni() {
        return comuni;
    }

    public List<StrutturaTipo> getStruttureTipi() {
        return struttureTipi;
    }

    public List<Marchio> getMarchi() {
        return marchi;
    }

    public List<Testo> getTesti() {
        return testi;
    }


    /**
     * Every call parses the stream it is given and replaces the shared instance with the result.
     */
    public static DataParser getInstance(InputStream in) throws XmlPullParserException, IOException {
        _instance = new DataParser(in);
        return _instance;
    }

    /**
     * _______DATI_______
     * <Strutture>
     * <Struttura />
     * <Struttura />
     * </Strutture>
     * <Servizi>
     * <Servizio />
     * <Servizio />
     * </Servizi>
     * <Province>
     * <Provincia />
     * <Provincia />
     * </Province>
     * <Comuni>
     * <Comune />
     * <Comune />
     * </Comuni>
     * <StruttureTipi>
     * <StrutturaTipo />
     * <StrutturaTipo />
     * </StruttureTipi>
     * <Marchi>
     * <Marchio />
     * <Marchio />
     * </Marchi>
     */
    private void readDati(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The root must be a Dati start tag, or require throws before any list is filled.
        parser.require(XmlPullParser.START_TAG, ns, "Dati");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String name = parser.getName();
            if (name.equals("Strutture")) {
                parser.require(XmlPullParser.START_TAG, ns, "Strutture");
                // Each section loop stops on the section's own end tag, and the outer next() then
                // moves past it. Every child start tag, whatever its name, goes to the model
                // constructor, which must leave the parser on that child's end tag or this loop
                // would stop early.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                        continue;
                    strutture.add(new Struttura(parser));
                }
            }

            if (name.equals("Servizi")) {
                parser.require(XmlPullParser.START_TAG, ns, "Servizi");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                        continue;
                    servizi.add(new ServizioProdotto(parser));
                }
            }

            if (name.equals("Province")) {
                parser.require(XmlPullParser.START_TAG, ns, "Province");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                        continue;
                    province.add(new Provincia(parser));
                }
            }

            if (name.equals("Comuni")) {
                parser.require(XmlPullParser.START_TAG, ns, "Comuni");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                        continue;
                    comuni.add(new Comune(parser));
                }
            }

            if (name.equals("StruttureTipi")) {
                parser.require(XmlPullParser.START_TAG, ns, "StruttureTipi");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                        continue;
                    struttureTipi.add(new StrutturaTipo(parser));
                }
            }

            if (name.equals("Marchi")) {
                parser.require(XmlPullParser.START_TAG, ns, "Marchi");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                        continue;
                    marchi.add(new Marchio(parser));
                }
            }

            // The Testo constructor requires each child of Testi to be an Item tag and skips
            // fields it does not read.
            if (name.equals("Testi")) {
                parser.require(XmlPullParser.START_TAG, ns, "Testi");
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG)
                        continue;
                    testi.add(new Testo(parser));
                }
            }
        }
    }

    // Extracts the text value of the current tag, or "" if it has none.
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // An empty element gives END_TAG straight away, so result stays "" and the parser is
        // already on the end tag; after text, nextTag moves on to the end tag, so both paths leave
        // the parser where the callers' END_TAG check expects it.
        if (parser.next() == XmlPullParser.TEXT) {
            result = URLDecoder.decode(URLEncoder.encode(parser.getText(), "UTF-8"), "UTF-8");
            parser.nextTag();
        }
        return result;
    }

    public static int readIntField(XmlPullParser parser, String fieldName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, fieldName);
        // Spaces are removed before parsing, so "1 234" yields 1234; empty text gives parseInt an
        // empty string and a NumberFormatException.
        int result = Integer.parseInt(readText(parser).replace(" ", ""));
        parser.require(XmlPullParser.END_TAG, ns, fieldName);
        return result;
    }

    public static String readStringField(XmlPullParser parser, String fieldName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, fieldName);
        String result = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, fieldName);
        return result;
    }

    public static Date readDateField(XmlPullParser parser, String fieldName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, fieldName);
        // The text must be day, month and year separated by slashes, day first.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String text = readText(parser);
        Date result = null;
        // Text that does not fit this pattern, including empty text, is printed and the field
        // comes back null instead of throwing.
        try {
            result = formatter.parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        parser.require(XmlPullParser.END_TAG, ns, fieldName);
        return result;
    }

    public static double readDoubleField(XmlPullParser parser, String fieldName) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, fieldName);
        // A decimal comma is turned into a dot, so "12,5" yields 12.5; empty text throws
        // NumberFormatException.
        double result = Double.parseDouble(readText(parser).replace(',', '.'));
        parser.require(XmlPullParser.END_TAG, ns, fieldName);
        return result;
    }

    // Skips tags the parser isn't interested in. Uses depth to handle nested tags.
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // On anything but a start tag there is no element to skip, so it throws
        // IllegalStateException.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts unclosed tags from the current one: for <a><b/></a> it goes 1, then 2 on b,
        // 1 on b's end, 0 on a's end, leaving the parser on a's end tag. Text and other events
        // leave depth as it is.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
