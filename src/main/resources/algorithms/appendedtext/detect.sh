#!/bin/sh
# Sample detector of the AppendedText algorithm: detect.sh COVER_WM MESSAGE_FILE
# Writes the message of every "WM:<message>" line, one per line, to the message file. Without a
# readable cover it removes the message file, which the ExeDetector reports as a failed detection.
if [ ! -r "$1" ]; then rm -f "$2"; exit 1; fi
sed -n 's/^WM://p' "$1" > "$2"
