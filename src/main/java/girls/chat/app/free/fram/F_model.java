package girls.chat.app.free.fram;

/**
 * A frame category: its id, the name shown, and the tag that names its folder on the server.
 */
public class F_model {
    public int id;
    public String name;
    public String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
