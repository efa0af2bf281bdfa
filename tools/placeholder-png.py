#!/usr/bin/env python3
"""Writes plain placeholder art: a 48x48 PNG with one solid circle, its colour taken from the name.

Usage: tools/placeholder-png.py OUT_DIR NAME [NAME ...]   (writes OUT_DIR/NAME.png)
"""
import hashlib
import os
import struct
import sys
import zlib


def png(path, rgb, size=48):
    rows = []
    r = size / 2
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = (x + 0.5 - r) ** 2 + (y + 0.5 - r) ** 2 <= (r - 1) ** 2
            row += bytes(rgb + (255,)) if inside else b"\0\0\0\0"
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
    data += chunk(b"IDAT", zlib.compress(b"".join(rows))) + chunk(b"IEND", b"")
    open(path, "wb").write(data)


if __name__ == "__main__":
    out = sys.argv[1]
    os.makedirs(out, exist_ok=True)
    for name in sys.argv[2:]:
        h = hashlib.md5(name.encode()).digest()
        # darker tones, so white text or a light background around them stays readable
        png(os.path.join(out, name + ".png"), (40 + h[0] % 150, 40 + h[1] % 150, 40 + h[2] % 150))
