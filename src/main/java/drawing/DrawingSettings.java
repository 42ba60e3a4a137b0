package drawing;

/** The brush of a drawing view: stroke width (dp), opacity (0-1) and colour. */
public class DrawingSettings {
    private int thickness = 6;
    private float opacity = 1f;
    private int color = 0xFF000000;

    public int getThickness() { return thickness; }
    public void setThickness(int thickness) { this.thickness = thickness; }
    public float getOpacity() { return opacity; }
    public void setOpacity(float opacity) { this.opacity = opacity; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
