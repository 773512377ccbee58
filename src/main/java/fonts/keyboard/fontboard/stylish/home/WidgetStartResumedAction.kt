package fonts.keyboard.fontboard.stylish.home
