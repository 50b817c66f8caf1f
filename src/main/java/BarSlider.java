// a Slider that HighScores' rows ride to their places
public class BarSlider extends Slider {
	public BarSlider(Sprite sprite, int kind) {
		super(sprite, kind);
	}
}
