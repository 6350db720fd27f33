#!/bin/sh
# Sample embedder of the AppendedText algorithm: embed.sh COVER COVER_WM MESSAGE_FILE
# Copies the cover and appends the message as a last line "WM:<message>".
cp "$1" "$2" && printf '\nWM:' >> "$2" && cat "$3" >> "$2" && printf '\n' >> "$2"
