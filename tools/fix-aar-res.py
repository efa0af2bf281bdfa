#!/usr/bin/env python3
"""Rewrites copies of modern AAR resources so that Debian's aapt (Android 10) accepts them.

Usage: tools/fix-aar-res.py RES_DIR [RES_DIR ...]   (the copies are changed in place)
- <id name="x"/> becomes <item type="id" name="x"/>
- <attr name="android:lStar"/> (API 31) becomes a local float attr android_lStar, so the R field keeps its name
- <macro> definitions are dropped and each @macro/x is replaced by its value
- format= is dropped from <attr name="android:..."> and a styleable's repeated attrs are dropped
- <dimen>30%</dimen> becomes a fraction item, a unitless <dimen> a float item
- resource folders qualified -v30 and higher are deleted (framework-res.apk is API 29)
- ="@id/ becomes ="@+id/ outside values, for forward references
"""
import os
import re
import shutil
import sys


def values_files(res):
    for d in sorted(os.listdir(res)):
        if d.startswith("values"):
            for f in sorted(os.listdir(os.path.join(res, d))):
                if f.endswith(".xml"):
                    yield os.path.join(res, d, f)


def dedupe_styleables(xml):
    def one(m):
        seen = set()
        out = []
        for line in re.split(r"(?=<attr\b)", m.group(2)):
            name = re.match(r'<attr\s+name="([^"]+)"', line)
            if name:
                if name.group(1) in seen:
                    line = re.sub(r"<attr\b[^>]*/>|<attr\b.*?</attr>", "", line, count=1, flags=re.S)
                seen.add(name.group(1))
            out.append(line)
        return m.group(1) + "".join(out) + m.group(3)
    return re.sub(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", one, xml, flags=re.S)


def fix(res):
    for d in list(os.listdir(res)):
        if re.search(r"-v(3\d|[4-9]\d)\b", d):
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for path in values_files(res):
        xml = open(path, encoding="utf-8").read()
        for name, value in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', xml, flags=re.S):
            macros[name] = value.strip()
    for _ in range(5):
        for k, v in macros.items():
            macros[k] = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), v)

    def inline(xml):
        return re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), xml)

    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(root, f)
            xml = open(path, encoding="utf-8").read()
            new = inline(xml)
            if os.path.basename(root).startswith("values"):
                new = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', "", new, flags=re.S)
                new = re.sub(r"<id\s+name=(\"[^\"]+\")\s*(/>|>\s*</id>)", r'<item type="id" name=\1/>', new)
                new = re.sub(r'<attr\s+name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', new)
                new = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                             lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), new)
                new = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>',
                             r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
                new = re.sub(r'<dimen\s+name="([^"]+)"\s*>(-?[0-9.]+)</dimen>',
                             r'<item type="dimen" format="float" name="\1">\2</item>', new)
                new = dedupe_styleables(new)
            else:
                new = new.replace('="@id/', '="@+id/')
            if new != xml:
                open(path, "w", encoding="utf-8").write(new)


if __name__ == "__main__":
    for res_dir in sys.argv[1:]:
        fix(res_dir)
