package fonts.keyboard.fontboard.stylish.home;

public final class EmptyPlaceholder {
}
