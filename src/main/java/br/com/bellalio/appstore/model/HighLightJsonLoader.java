/*
 * Turns a JSON menu description into a tree of Menu, then Section, then Frame, then Item objects,
 * or builds the same tree directly from a list of items. Each level's JSON constructor walks its
 * array and hands each element to the next level's constructor, so parsing starts at Menu with an
 * object that holds a "menu" key. The public fields also carry Gson names, so the tree can be
 * bound by Gson as well. A JSONException at any level is printed and swallowed, which leaves that
 * object partly filled rather than failing the whole parse.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighLightJsonLoader {

    /**
     * Section type codes compared against the integer "type" key of a section object.
     */
    public static final int LINE_TYPE_REGULAR = 1;
    public static final int LINE_TYPE_SEPARATOR = 2;
    public static final int LINE_TYPE_SCROLLABLE_BANNER = 3;

    @SerializedName(value = "menu")
    public Menu menu;

    public HighLightJsonLoader() {
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Wraps the items in exactly one Frame inside one Section of type LINE_TYPE_REGULAR, with both
     * margins set to 1, so a flat item list can be rendered like a parsed menu. The list is stored
     * as given, not copied.
     */
    public static Menu getMenu(ArrayList<HighLightJsonLoader.Item> list) {

        HighLightJsonLoader.Frame frame = new HighLightJsonLoader.Frame(list);
        ArrayList<HighLightJsonLoader.Frame> frames = new ArrayList<>();
        frames.add(frame);

        HighLightJsonLoader.Section section = new HighLightJsonLoader.Section(frames);
        ArrayList<HighLightJsonLoader.Section> sections = new ArrayList<>();
        sections.add(section);

        return new HighLightJsonLoader.Menu(sections, 1, 1);
    }

    public static class Menu {

        @SerializedName(value = "sections")
        public ArrayList<Section> sections;

        @SerializedName(value = "marginBottom")
        public float marginBottom;

        @SerializedName(value = "marginTop")
        public float marginTop;

        public Menu(ArrayList<Section> sections, float marginBottom, float marginTop) {
            this.marginBottom = marginBottom;
            this.marginTop = marginTop;
            this.sections = sections;
        }

        /**
         * Expects the outer object, not the "menu" object itself. If a key is missing, the
         * exception skips the rest of the block: a failure before the list is created leaves
         * sections null, and a failure partway through the loop leaves only the sections read so
         * far.
         */
        public Menu(JSONObject jsonObject) {

            try {
                JSONObject jsonObjectMenu = (JSONObject) jsonObject.get("menu");
                JSONArray jsonSections = jsonObjectMenu.getJSONArray("sections");
                // Margins are read as strings and converted with Float.valueOf. A value that is
                // not a number throws NumberFormatException, which this catch does not handle.
                this.marginBottom = Float.valueOf(jsonObjectMenu.getString("marginBottom"));
                this.marginTop = Float.valueOf(jsonObjectMenu.getString("marginTop"));

                this.sections = new ArrayList<>();

                for (int i = 0; i < jsonSections.length(); i++) {
                    Section section = new Section(jsonSections.getJSONObject(i));
                    sections.add(section);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public static class Section {

        /**
         * Type is read first because it decides which keys are required. Only a separator section
         * reads title, buttonEvent, buttonText and titleCategoria, and all four must be present.
         * For any other type those fields stay null.
         */
        public Section(JSONObject jsonObject) {

            try {
                type = jsonObject.getInt("type");
                if (type == LINE_TYPE_SEPARATOR) {
                    title = jsonObject.getString("title");
                    buttonEvent = jsonObject.getString("buttonEvent");
                    buttonText = jsonObject.getString("buttonText");
                    titleCategoria = jsonObject.getString("titleCategoria");
                }


                // If the type or a separator key is missing, the jump to the catch also skips this
                // step, so frames stays null.
                JSONArray jsonFrames = jsonObject.getJSONArray("frames");
                this.frames = new ArrayList<>();
                for (int i = 0; i < jsonFrames.length(); i++) {
                    Frame frame = new Frame(jsonFrames.getJSONObject(i));
                    this.frames.add(frame);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public Section(ArrayList<Frame> frames) {
            type = LINE_TYPE_REGULAR;
            this.frames = frames;
        }

        public String title;
        public String buttonEvent;
        public String buttonText;
        public int type;

        public String titleCategoria;

        public ArrayList<Frame> frames;

    }

    public static class Frame {

        public Frame(ArrayList<Item> itens) {
            this.itens = itens;
        }

        /**
         * On a missing "itens" array, itens stays null. On a failure later in the loop, itens
         * keeps the items already parsed.
         */
        public Frame(JSONObject jsonObject) {

            try {
                JSONArray jsonItens = jsonObject.getJSONArray("itens");

                this.itens = new ArrayList<>();
                for (int i = 0; i < jsonItens.length(); i++) {
                    Item item = new Item(jsonItens.getJSONObject(i));
                    this.itens.add(item);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public ArrayList<Item> itens;


    }

    public static class Item {

        public Item(String content, String url) {
            this.content = content;
            this.url =url;
        }

        /**
         * Geometry goes through optString and then Float.valueOf, outside any try. A missing or
         * non-numeric w, h, x or y throws NumberFormatException, which passes through the Frame
         * and Section catches because those handle only JSONException. The other keys are
         * optional: a missing type becomes 0.
         */
        public Item(JSONObject jsonObject)  {

            this.w = Float.valueOf(jsonObject.optString("w"));
            this.h = Float.valueOf(jsonObject.optString("h"));
            this.x = Float.valueOf(jsonObject.optString("x"));
            this.y = Float.valueOf(jsonObject.optString("y"));

            this.id = jsonObject.optString("id");
            this.url = jsonObject.optString("url");
            this.type = jsonObject.optInt("type");
            this.content = jsonObject.optString("content");

        }

        public Item(String id, String url, int type, String content) {
            this.id = id;
            this.url = url;
            this.content = content;
            this.type = type;
        }

        /**
         * Sets the position and size after construction. The string-based constructors leave all
         * four at 0.
         */
        public void configSizes(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public float x;
        public float y;
        public float w;
        public float h;

        public String id;
        public String url;
        public int type;
        public String content;

    }

}
