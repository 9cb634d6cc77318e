package girls.chat.app.free.fram;

/**
 * A frame of category cat_id: the file names of its full image and of its thumbnail.
 */
public class F_BOT_model {
    public int cat_id;
    public String full;
    public String thumb;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
