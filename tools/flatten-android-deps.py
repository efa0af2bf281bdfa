#!/usr/bin/env python3
"""Resolves the library roots the way Gradle does and writes a flat dependency list into a pom.

Usage: tools/flatten-android-deps.py ROOTS POM

Google's poms use strict version ranges and leave out <type>aar</type>, so Maven can't resolve them
itself. This walks the poms in ~/.m2 (fetching the missing ones with mvn), takes the highest version
asked for each artifact, follows compile and runtime scopes, takes the type from each artifact's own
<packaging>, and writes every artifact with <exclusions>*:*</exclusions> between the markers
<!-- BEGIN GENERATED --> and <!-- END GENERATED --> of POM.
"""
import os
import re
import subprocess
import sys
import xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

M2 = os.path.expanduser("~/.m2/repository")
NS = re.compile(r"^\{.*?\}")


def pom_file(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    missing = sorted({x for x in gavs if not os.path.exists(pom_file(*x))})

    def get(x):
        subprocess.run(["mvn", "-B", "-q", "dependency:get", "-Dtransitive=false",
                        f"-Dartifact={x[0]}:{x[1]}:{x[2]}:pom"], capture_output=True)
    with ThreadPoolExecutor(6) as pool:
        list(pool.map(get, missing))


def strip(tree):
    for el in tree.iter():
        el.tag = NS.sub("", el.tag)
    return tree


def text(el, path, default=None):
    found = el.find(path)
    return found.text.strip() if found is not None and found.text else default


class Model:
    def __init__(self, g, a, v):
        self.key = (g, a, v)
        self.props = {}
        self.managed = {}
        self.deps = []
        self.packaging = "jar"


cache = {}


def interpolate(value, props):
    if value is None:
        return None
    for _ in range(5):
        new = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), value)
        if new == value:
            break
        value = new
    return value


def load(g, a, v):
    key = (g, a, v)
    if key in cache:
        return cache[key]
    path = pom_file(g, a, v)
    if not os.path.exists(path):
        fetch([key])
    if not os.path.exists(path):
        print(f"warning: no pom for {g}:{a}:{v}", file=sys.stderr)
        cache[key] = None
        return None
    root = strip(ET.parse(path)).getroot()
    model = Model(g, a, v)
    parent = root.find("parent")
    if parent is not None:
        pm = load(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"))
        if pm:
            model.props.update(pm.props)
            model.managed.update(pm.managed)
    props = root.find("properties")
    if props is not None:
        for p in props:
            model.props[p.tag] = (p.text or "").strip()
    model.props.update({"project.groupId": g, "project.artifactId": a, "project.version": v,
                        "pom.version": v, "version": v, "pom.groupId": g, "groupId": g})
    if parent is not None:
        model.props["project.parent.version"] = text(parent, "version")
    model.packaging = text(root, "packaging", "jar")
    for dep in root.findall("dependencyManagement/dependencies/dependency"):
        dg = interpolate(text(dep, "groupId"), model.props)
        da = interpolate(text(dep, "artifactId"), model.props)
        dv = version_of(interpolate(text(dep, "version"), model.props))
        if text(dep, "scope") == "import" and text(dep, "type") == "pom":
            bom = load(dg, da, dv)
            if bom:
                for k, val in bom.managed.items():
                    model.managed.setdefault(k, val)
            continue
        model.managed[(dg, da)] = dv
    for dep in root.findall("dependencies/dependency"):
        scope = text(dep, "scope", "compile")
        if scope not in ("compile", "runtime") or text(dep, "optional") == "true":
            continue
        dg = interpolate(text(dep, "groupId"), model.props)
        da = interpolate(text(dep, "artifactId"), model.props)
        dv = version_of(interpolate(text(dep, "version"), model.props)) or model.managed.get((dg, da))
        if dv:
            model.deps.append((dg, da, dv))
    cache[key] = model
    return model


def version_of(spec):
    if not spec:
        return None
    spec = spec.strip()
    if spec[0] in "[(":
        parts = spec.strip("[]()").split(",")
        return (parts[0] or parts[-1]).strip()
    return spec


def vkey(v):
    out = []
    for part in re.split(r"[.\-]", v):
        if part.isdigit():
            out.append((1, int(part), ""))
        else:
            rank = {"alpha": -3, "beta": -2, "rc": -1}.get(re.sub(r"\d+", "", part.lower()), -4)
            out.append((0, rank, part))
    return out + [(1, 0, "")] * (6 - len(out)) + [(2, 0, "")]


def main(roots_path, pom_path):
    roots, pins = [], {}
    for line in open(roots_path):
        line = line.split("#")[0].strip()
        if not line:
            continue
        if line.startswith("pin "):
            g, a, v = line[4:].strip().split(":")
            pins[(g, a)] = v
        else:
            roots.append(tuple(line.split(":")))
    fetch(roots)
    requested = {}
    for g, a, v in roots:
        requested.setdefault((g, a), set()).add(v)

    def pick(ga):
        return pins.get(ga) or max(requested[ga], key=vkey)

    while True:
        before = {ga: set(vs) for ga, vs in requested.items()}
        seen, stack = set(), [(g, a) for g, a, _ in roots] + list(pins)
        while stack:
            ga = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            requested.setdefault(ga, set())
            if not requested[ga] and ga in pins:
                requested[ga].add(pins[ga])
            model = load(ga[0], ga[1], pick(ga))
            if not model:
                continue
            fetch([d for d in model.deps if d[2] not in requested.get(d[:2], ())])
            for dg, da, dv in model.deps:
                requested.setdefault((dg, da), set()).add(dv)
                stack.append((dg, da))
        if requested == before:
            break
    lines = []
    for ga in sorted(seen):
        v = pick(ga)
        model = cache.get((ga[0], ga[1], v))
        if not model or model.packaging == "pom":
            continue
        kind = "aar" if model.packaging == "aar" else "jar"
        type_line = "\n      <type>aar</type>" if kind == "aar" else ""
        lines.append(f"""    <dependency>
      <groupId>{ga[0]}</groupId>
      <artifactId>{ga[1]}</artifactId>
      <version>{v}</version>{type_line}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>""")
    pom = open(pom_path).read()
    start, end = "<!-- BEGIN GENERATED -->", "<!-- END GENERATED -->"
    head, rest = pom.split(start, 1)
    _, tail = rest.split(end, 1)
    open(pom_path, "w").write(head + start + "\n" + "\n".join(lines) + "\n    " + end + tail)
    print(f"{len(lines)} dependencies written to {pom_path}")


if __name__ == "__main__":
    main(*sys.argv[1:3])
